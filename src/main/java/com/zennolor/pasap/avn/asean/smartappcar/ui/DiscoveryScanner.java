/*
 * Restarts Bluetooth discovery every 50 seconds on ReconnectDialog's handler until the dialog's
 * tasks are removed.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.bluetooth.BluetoothAdapter;

class DiscoveryScanner implements Runnable
{
    final ReconnectDialog owner;
    DiscoveryScanner(ReconnectDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        BluetoothAdapter btDevice = BluetoothAdapter.getDefaultAdapter();
        if (btDevice != null)
        {
            // A scan already running is cancelled first so each cycle begins a fresh discovery.
            if (btDevice.isDiscovering())
                btDevice.cancelDiscovery();
            btDevice.startDiscovery();
        }
        owner.handler.postDelayed(this, 50 * 1000);
    }
}
