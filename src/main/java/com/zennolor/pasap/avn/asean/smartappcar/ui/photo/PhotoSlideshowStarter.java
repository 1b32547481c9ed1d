/*
 * Starts a slideshow: it hides Play, applies the touch lock and replaces any running
 * SlideshowThread with a new one.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class PhotoSlideshowStarter implements Runnable {
    final PhotoPlayer player;

    PhotoSlideshowStarter(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void run() {
        this.player.playButton.hide();
        this.player.applyTouchLock();
        // Stopping the old loop first keeps only one thread advancing the shared position.
        if (this.player.slideshowTask != null) {
            this.player.slideshowTask.stopLoop();
        }
        // A Java Thread can be started only once, so every start needs a new SlideshowThread.
        this.player.slideshowTask = new SlideshowThread(this.player);
        this.player.slideshowTask.start();
    }
}
