package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

/**
 * Repeats every 500 ms while scrolling is enabled and the reported speed is at most 8, the limit
 * PlayClickListener starts it under. Otherwise it resets the title and stops.
 */
class ScrollTask implements Runnable {
    final FileListAdapter adapter;
    ScrollTask(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        final int safetyToggle = 8;
        if (adapter.scrolling && DAUtil.getHudState().getSpeed() <= safetyToggle) {
            // The holder's direction flag selects between advancing the window and resetting it.
            if (adapter.scrollHolder.scrolling) {
                adapter.scrollStep();
            } else {
                adapter.resetScroll();
            }
            final int timeInterval = 500;

            adapter.handler.postDelayed(this, timeInterval);
        } else {
            adapter.resetScroll();
            adapter.handler.removeCallbacks(this);
        }
    }
}
