/*
 * Sends a click on the sync dialog's cancel button to ConnectController.onSyncCancelled(), which
 * sets status 5, dismisses the dialog and requests an HID proxy.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class ConnectCancelClickListener implements ViewClickListener {

    final ConnectController connection;

    ConnectCancelClickListener(ConnectController con) {
        connection = con;
    }

    @Override
    public void onClick(View button) {
        connection.onSyncCancelled();
    }
}
