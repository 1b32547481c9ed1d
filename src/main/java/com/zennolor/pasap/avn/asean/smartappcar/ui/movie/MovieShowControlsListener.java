package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Refreshes now-playing text and closes the overlay if it is showing.
 */
class MovieShowControlsListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MovieShowControlsListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.changingTrack = true;
        moviePlayer.startPlayback();
        if (moviePlayer.overlayLayout.isShown()){
            moviePlayer.setOverlayVisible(false);
        }
    }

}
