/*
 * One-second loop of the connect dialog. It advances ConnectController.elapsed and fails the sync
 * at 120 while EBT progress is below 95.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class ElapsedTicker implements Runnable {

    final ConnectController connection;

    ElapsedTicker(ConnectController con) {
        connection = con;
    }

    @Override
    public void run() {
        int progress = DAUtil.getEbtStatus();
        // At progress 95 or more, the loop keeps counting past 120 instead of failing.
        boolean timeOut = (connection.elapsed >= 120 && progress < 95);

        if (timeOut) {
            connection.onSyncFailed();
        } else {
            connection.elapsed += 1;
            connection.handler.postDelayed(this, 1000);
        }
    }
}
