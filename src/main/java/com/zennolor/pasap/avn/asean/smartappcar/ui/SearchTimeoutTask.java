/*
 * Fires 130 seconds after the adapter was first seen enabled, unless progress ticks removed it. It
 * sets the failed flag, which the next poll turns into status 6, and cancels any running
 * discovery.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAIntentReceiver;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class SearchTimeoutTask implements Runnable {

    final SearchController controller;

    SearchTimeoutTask(SearchController con) {
        controller = con;
    }

    @Override
    public void run() {
        DAIntentReceiver.setSearchFailed(true);
        DALog.logClass("130 secs search timeout:: Failed");

        if (controller.adapter.isDiscovering()) {
            controller.adapter.cancelDiscovery();
        }
    }
}
