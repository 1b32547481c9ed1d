package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.DialogInterface;

/**
 * Stops both tasks on any dismissal and lets DAMain choose the next dialog.
 */
class ConnectDismissListener implements DialogInterface.OnDismissListener {

    final ConnectController connection;

    ConnectDismissListener(ConnectController con) {
        connection = con;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        connection.handler.removeCallbacks(connection.elapsedTicker);
        connection.handler.removeCallbacks(connection.buttonUpdater);

        DAMain activity = (DAMain) connection.dialog.getOwnerActivity();
        activity.updateDialog();
    }
}
