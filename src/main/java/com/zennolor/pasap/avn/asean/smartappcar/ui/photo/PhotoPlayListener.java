package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Play button of the photo screen; all the work is left to PhotoPlayer.startSlideshow().
 */
class PhotoPlayListener implements ViewClickListener {
    final PhotoPlayer player;

    PhotoPlayListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Locks touch and starts the slideshow through the player's own method.
        this.player.startSlideshow();
    }
}
