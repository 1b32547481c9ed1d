/*
 * One-second loop of the search dialog. It passes the EBT status to updateStatus() and arms the
 * 130000 ms search timeout on the first poll that finds the adapter enabled.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class SearchPollTask implements Runnable {

    final SearchController controller;
    /**
     * Keeps the timeout from being posted again on later polls, even after updateStatus() has
     * removed it.
     */
    private boolean timeoutScheduled;

    SearchPollTask(SearchController con) {
        controller = con;
        timeoutScheduled = false;
    }

    @Override
    public void run() {
        controller.updateStatus(DAUtil.getEbtStatus());

        // Once the adapter is enabled, schedule timeout callback.
        if (!timeoutScheduled && controller.adapter.isEnabled()) {
            controller.handler.postDelayed(controller.searchTimeout, 130000);
            timeoutScheduled = true;
        }

        // Reposts on every run. The loop ends only through removeCallbacks() in stopSearch() or
        // the dismiss listener.
        controller.handler.postDelayed(this, 1000);
    }
}
