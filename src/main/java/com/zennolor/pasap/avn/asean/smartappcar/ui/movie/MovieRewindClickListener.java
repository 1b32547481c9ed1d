/*
 * Returns the video to its start. It shows the stopped controls, pauses a playing video and
 * refreshes the buttons, then seeks to 0 and sets the displayed progress to 0.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class MovieRewindClickListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MovieRewindClickListener(MoviePlayer moviePlayer){
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.controlUsed = true;
        moviePlayer.setStopControls(true);
        // Needs a non-null mediaPlayer; this listener makes no null check before using it.
        if (moviePlayer.mediaPlayer.isPlaying()) {
            moviePlayer.mediaPlayer.pause();
            moviePlayer.updateButtons();
        }
        moviePlayer.mediaPlayer.seekTo(0);
        try {
            // Blocks the thread handling the click for 100 ms between the seek and the progress
            // update; an interrupt is only logged.
            Thread.sleep(100L);
        }catch(InterruptedException ex){
            DALog.logError(moviePlayer.getTag(),ex.toString());
        }
        moviePlayer.updateProgress(0);
    }
}
