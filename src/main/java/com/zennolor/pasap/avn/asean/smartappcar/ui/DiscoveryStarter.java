/*
 * Runs on a worker thread started by SearchController. If Bluetooth is off, it sets EBT 0 and
 * enables the adapter; otherwise it sets EBT 20 and starts device discovery.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class DiscoveryStarter implements Runnable {

    final SearchController controller;

    DiscoveryStarter(SearchController con) {
        controller = con;
    }

    @Override
    public void run() {
        if (!controller.adapter.isEnabled()) {
            DAUtil.setEbtStatus(0);
            controller.adapter.enable();
        } else {
            DAUtil.setEbtStatus(20);
            controller.adapter.startDiscovery();
        }
	}
}
