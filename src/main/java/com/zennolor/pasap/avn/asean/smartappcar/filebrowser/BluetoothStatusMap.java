/*
 * Maps Bluetooth status codes, from 0 to 100, to string resource IDs for display. As with any
 * SparseIntArray, get on a code that is not listed, such as 15, returns 0.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.util.SparseIntArray;

import com.zennolor.pasap.avn.asean.smartappcar.R;

class BluetoothStatusMap extends SparseIntArray {
    BluetoothStatusMap() {
        put(0, R.string.ebt_disabled);
        put(10, R.string.ebt_enabled);
        put(20, R.string.ebt_unbound);
        put(30, R.string.ebt_searching);
        put(40, R.string.ebt_bonding);
        put(50, R.string.ebt_bonded);
        put(60, R.string.ebt_connecting);
        put(70, R.string.ebt_hfp_connected);
        put(80, R.string.ebt_a2dp_connected);
        put(90, R.string.ebt_hid_connected);
        put(95, R.string.ebt_syncing);
        put(100, R.string.ebt_synced);
    }
}
