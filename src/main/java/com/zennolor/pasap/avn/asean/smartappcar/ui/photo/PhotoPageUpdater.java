/*
 * Redraws the viewer at the current position after the slideshow stops, shows Play again and sets
 * Previous and Next to match the position.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class PhotoPageUpdater implements Runnable {
    final PhotoPlayer player;

    PhotoPageUpdater(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void run() {
        // Any running slideshow loop is told to stop so it cannot move the position after this
        // redraw.
        if (this.player.slideshowTask != null) {
            this.player.slideshowTask.stopLoop();
        }
        this.player.currentBitmap = this.player.loadBitmap(this.player.position);
        this.player.showBitmap(this.player.currentBitmap);
        this.player.playButton.show();
        this.player.applyTouchLock();
        // With one picture both arrows are disabled; when overThreshold is set the arrows are left
        // exactly as they were.
        if (this.player.itemCount == 1 || this.player.overThreshold) {
            if (!this.player.overThreshold) {
                this.player.nextButton.setDisabled();
                this.player.prevButton.setDisabled();
            }
        } else if (this.player.position == 0) {
            this.player.prevButton.setDisabled();
        } else {
            this.player.prevButton.setNormal();
        }
        // The same two cases skip the Next update, so Next is only touched when there are several
        // pictures and overThreshold is clear.
        if (this.player.itemCount == 1 || this.player.overThreshold) {
            return;
        }
        // With 4 pictures, position 3 disables Next and positions 0 to 2 enable it.
        if (this.player.position == this.player.itemCount - 1) {
            this.player.nextButton.setDisabled();
        } else {
            this.player.nextButton.setNormal();
        }
    }
}
