/*
 * Runs on the UI thread and shows whatever picture the slideshow thread's player position points
 * to.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class SlideshowFrameUpdater implements Runnable {
    final SlideshowThread slideshow;

    SlideshowFrameUpdater(SlideshowThread slideshowThread) {
        this.slideshow = slideshowThread;
    }

    @Override
    public void run() {
        // Position is read when this runs, not when it was posted, so it reflects the latest
        // advance.
        this.slideshow.player.currentBitmap = this.slideshow.player.loadBitmap(this.slideshow.player.position);
        this.slideshow.player.showBitmap(this.slideshow.player.currentBitmap);
    }
}
