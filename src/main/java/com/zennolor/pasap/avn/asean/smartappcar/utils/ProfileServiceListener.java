/*
 * Receives profile proxies for LocalProfileManager, storing each in the matching field, replaying
 * a pending connect for it, and clearing the field when that service goes away.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

final class ProfileServiceListener implements BluetoothProfile.ServiceListener {
    final LocalProfileManager manager;
    
    ProfileServiceListener(LocalProfileManager the_manager) {
        super();
        manager = the_manager;
    }
    
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Log.d("LocalProfileManager", "onServiceConnected(). profile=" + profile);
        // Profile values other than these three fall through every branch and are ignored.
        if (profile == BluetoothProfile.HEADSET) {
            manager.headsetProfile = proxy;
            // Replays only when a device is pending and this profile's flag is set; the flag is
            // cleared first so the connect is sent once, while pendingDevice itself stays set.
            if (manager.pendingDevice != null) {
                if(manager.pendingHeadset) {
                    manager.pendingHeadset = false;
                    manager.connectProfile(manager.headsetProfile, manager.pendingDevice);
                }
            }
        } else if (profile == BluetoothProfile.A2DP) {
            manager.a2dpProfile = proxy;
            if (manager.pendingDevice != null) {
                if(manager.pendingA2dp) {
                    manager.pendingA2dp = false;
                    manager.connectProfile(manager.a2dpProfile, manager.pendingDevice);
                }
            }
        } else if (profile == BluetoothProfile.HID_HOST) {
            manager.hidProfile = proxy;
            if (manager.pendingDevice != null) {
                if(manager.pendingHid) {
                    manager.pendingHid = false;
                    manager.connectProfile(manager.hidProfile, manager.pendingDevice);
                }
            }
        }
    }

    public void onServiceDisconnected(int profile) {
        Log.d("LocalProfileManager", "onServiceDisconnected(). profile=" + profile);
        // Nulling the field makes later connect calls for that profile go pending again until the
        // proxy returns.
        if (profile == BluetoothProfile.HEADSET) {
            manager.headsetProfile = null;
        } else if (profile == BluetoothProfile.A2DP) {
            manager.a2dpProfile = null;
        } else if (profile == BluetoothProfile.HID_HOST) {
            manager.hidProfile = null;
        }
    }
}
