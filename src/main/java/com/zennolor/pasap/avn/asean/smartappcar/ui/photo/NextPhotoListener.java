/*
 * Advances the photo viewer one picture, resets rotation, re-enables Previous, and disables Next
 * when the new picture is the last.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class NextPhotoListener implements ViewClickListener {
    final PhotoPlayer player;

    NextPhotoListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Rotation belongs to one picture, so the next picture starts upright.
        this.player.imageDisplay.setRotation(0.0f);
        this.player.prevButton.setNormal();
        this.player.position = this.player.position + 1;
        // With itemCount 5 and position 3, the new position 4 is not below 4, so Next is disabled
        // before picture 4 is shown.
        if (this.player.position < this.player.itemCount - 1) {
            this.player.currentBitmap = this.player.loadBitmap(this.player.position);
            this.player.showBitmap(this.player.currentBitmap);
            return;
        }
        this.player.nextButton.setDisabled();
        this.player.currentBitmap = this.player.loadBitmap(this.player.position);
        this.player.showBitmap(this.player.currentBitmap);
    }
}
