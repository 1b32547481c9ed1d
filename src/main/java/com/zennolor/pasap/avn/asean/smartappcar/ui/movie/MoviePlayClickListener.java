/*
 * Setting controlUsed first means a pending MovieHideControlsTask postpones rather than hides. The
 * overlay is then hidden here only if it is currently on screen.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Starts playback and closes the overlay if it is showing.
 */
class MoviePlayClickListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MoviePlayClickListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.controlUsed = true;
        moviePlayer.startPlayback();
        if (moviePlayer.overlayLayout.isShown()){
            moviePlayer.setOverlayVisible(false);
        }
    }

}
