/*
 * Maps display-status string resource IDs to notification icons. Syncing and synced have their own
 * icons, while the default, disconnect, terminate and failure statuses share the stopped icon.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.util.SparseIntArray;

import com.zennolor.pasap.avn.asean.smartappcar.R;

class NotificationIconMap extends SparseIntArray {
    NotificationIconMap() {
        put(R.string.disp_defualtStatus, R.drawable.ic_notification_stopped);
        put(R.string.disp_syncing, R.drawable.ic_notification_syncing);
        put(R.string.disp_synced, R.drawable.ic_notification_synced);
        put(R.string.disp_disconnect, R.drawable.ic_notification_stopped);
        put(R.string.disp_terminate, R.drawable.ic_notification_stopped);
        put(R.string.disp_failure, R.drawable.ic_notification_stopped);
    }
}
