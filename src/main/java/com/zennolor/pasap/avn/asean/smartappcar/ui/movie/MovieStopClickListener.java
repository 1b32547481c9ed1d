package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Shows stopped controls and halts the progress updates.
 */
class MovieStopClickListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MovieStopClickListener(MoviePlayer moviePlayer){
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.changingTrack = true;
        moviePlayer.setStopControls(true);
        moviePlayer.pausePlayback();
        moviePlayer.updateButtons();
        // Removing the task stops progress updates until it is posted again.
        moviePlayer.handler.removeCallbacks(moviePlayer.progressTask);
    }

}
