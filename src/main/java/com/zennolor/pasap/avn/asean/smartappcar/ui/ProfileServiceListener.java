/*
 * Receives the HID host proxy requested by ConnectController's cancel path. If DAUtil finds a
 * bonded device, it passes the proxy and the device to disconnectProfile(), which disconnects the
 * device and then closes the proxy.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

final class ProfileServiceListener implements BluetoothProfile.ServiceListener {

    final ConnectController connection;

    ProfileServiceListener(ConnectController con) {
        connection = con;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        final BluetoothDevice device = DAUtil.findBondedDevice();

        // With no bonded device, nothing is disconnected.
        if (device != null) {
            connection.disconnectProfile(proxy, device);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
