package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Pause button of the photo screen; all the work is left to PhotoPlayer.stopSlideshow().
 */
class PhotoPauseListener implements ViewClickListener {
    final PhotoPlayer player;

    PhotoPauseListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Unlocks touch and stops the slideshow through the player's own method.
        this.player.stopSlideshow();
    }
}
