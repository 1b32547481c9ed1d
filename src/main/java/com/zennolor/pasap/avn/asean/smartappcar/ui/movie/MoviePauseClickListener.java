/*
 * Handles the pause tap on the movie screen by setting MoviePlayer's fields and calling its
 * methods directly, in the order below.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Pauses playback, disables stop and halts the progress updates.
 */
class MoviePauseClickListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MoviePauseClickListener(MoviePlayer moviePlayer){
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.controlUsed = true;
        moviePlayer.setStopControls(true);
        moviePlayer.pausePlayback();
        moviePlayer.updateButtons();
        // Removing pending posts of progressTask from the handler is what stops further progress
        // updates.
        moviePlayer.handler.removeCallbacks(moviePlayer.progressTask);
    }

}
