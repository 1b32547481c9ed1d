/*
 * Polls the EBT status on the connect controller's handler and keeps the sync dialog's cancel
 * button disabled while that status is exactly 100.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class ConnectButtonUpdater implements Runnable {

    final ConnectController connection;

    ConnectButtonUpdater(ConnectController con) {
        connection = con;
    }

    @Override
    public void run() {
        if (DAUtil.getEbtStatus() == 100) {
            connection.cancelStateButton.getButton().setEnabled(false);
        } else {
            connection.cancelStateButton.getButton().setEnabled(true);
        }

        // Reposts itself every 25 ms, so it runs until ConnectController or its dismiss listener
        // removes it.
        connection.handler.postDelayed(this, 25);
    }
}
