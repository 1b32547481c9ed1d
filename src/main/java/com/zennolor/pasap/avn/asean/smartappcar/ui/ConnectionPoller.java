/*
 * Runnable that ReconnectDialog posts on its handler to drive reconnection: while the stored
 * status is below 90 it ends the dialog, retries a connect every five seconds, or records status
 * 90 once connected.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.bluetooth.BluetoothDevice;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class ConnectionPoller implements Runnable
{
    final ReconnectDialog owner;
    ConnectionPoller(ReconnectDialog owner) { this.owner = owner; }

    @Override
    public void run()
    {
        int state = DAUtil.getEbtStatus();
        // At status 90 or above nothing runs and the task is not reposted, so polling stops.
        if (state < 90)
        {
            BluetoothDevice device = DAUtil.findBondedDevice();
            if (!owner.bluetoothAdapter.isEnabled() || device == null)
            {
                DAUtil.setAppStatus(7);
                owner.cancelTasks();
            }
            else
            {

                if (!DAUtil.isBluetoothConnected())
                {
                    owner.connectDevice();
                    // Only this branch reposts the task, so polling continues until connected or
                    // cancelled.
                    owner.handler.postDelayed(this, 5 * 1000);
                }
                else
                {
                    if (state < 90)
                    {
                        DAUtil.setEbtStatus(90);
                    }
                }
            }
        }
    }
}
