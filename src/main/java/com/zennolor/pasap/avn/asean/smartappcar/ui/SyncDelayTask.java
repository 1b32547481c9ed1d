/*
 * Worker started by SearchController.onCancel(). It waits 3000 ms, then unpairs devices a second
 * time. An interrupt during the wait skips the unpair and is only logged.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class SyncDelayTask implements Runnable {

    final SearchController controller;

    SyncDelayTask(SearchController con) {
        controller = con;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            DAUtil.unpairDevices();
        } catch (InterruptedException e) {
            DALog.logError(controller.tag, e.toString());
        }
    }
}
