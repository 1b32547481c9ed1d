/*
 * Shared static lookup tables: Bluetooth status codes to strings, notification statuses to icons,
 * and two device name lists, where the audio list holds four of the six names.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.util.SparseIntArray;

public final class Tables {

    public static final SparseIntArray bluetoothStatusStrings = new BluetoothStatusMap();

    public static final String[] deviceNames = new String[] {"01 CAR AUDIO", "02 CAR AUDIO", "03 CAR AUDIO", "CAR MULTIMEDIA",
            "BROADCOM BLUETOOTH HID", "SAMSUNG BLUETOOTH HID"};

    public static final String[] audioDeviceNames = new String[] {"CAR MULTIMEDIA",
            "01 CAR AUDIO", "02 CAR AUDIO", "03 CAR AUDIO",};

    public static final SparseIntArray notificationIcons = new NotificationIconMap();
}
