/*
 * Moves the photo viewer back one picture, resets rotation, re-enables Next, and disables Previous
 * on reaching the first picture.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PreviousPhotoListener implements ViewClickListener {
    final PhotoPlayer player;

    PreviousPhotoListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        this.player.imageDisplay.setRotation(0.0f);
        // Stepping back always leaves a later picture, so Next can be enabled.
        this.player.nextButton.setNormal();
        this.player.position = this.player.position - 1;
        // From position 1 the new position 0 disables Previous; from position 3 the new position 2
        // keeps it enabled.
        if (this.player.position == 0) {
            this.player.prevButton.setDisabled();
            this.player.currentBitmap = this.player.loadBitmap(this.player.position);
            this.player.showBitmap(this.player.currentBitmap);
            return;
        }
        this.player.currentBitmap = this.player.loadBitmap(this.player.position);
        this.player.showBitmap(this.player.currentBitmap);
    }
}
