/*
 * Background loop that advances the player's position every 3 seconds, wrapping to the first
 * picture, and posts each redraw to the UI thread. It runs until stopLoop clears running.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class SlideshowThread extends Thread {
    final PhotoPlayer player;
    /**
     * Written by stopLoop from another thread, so it is volatile for the loop to see the change.
     */
    private volatile boolean running = false;

    SlideshowThread(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    public void stopLoop() {
        this.running = false;
    }

    @Override
    public void run() {
        while (this.running) {
            // With itemCount 3 the position goes 1, 2, then 3 wraps to 0.
            this.player.position = this.player.position + 1;
            if (this.player.position >= this.player.itemCount) {
                this.player.position = 0;
            }
            // Posting through the image view runs the redraw on the UI thread, which owns the
            // views.
            this.player.imageDisplay.post(new SlideshowFrameUpdater(this));
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                DALog.logError(this.player.getTag(), e.toString());
            }
        }
    }

    @Override
    public void start() {
        // running is set before the thread starts so the loop's first check does not see false and
        // exit.
        this.running = true;
        super.start();
    }
}
