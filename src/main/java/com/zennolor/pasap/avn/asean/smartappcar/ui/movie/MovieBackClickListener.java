/*
 * Handles the movie screen's back button. In full screen it only returns the video to its inline
 * view; otherwise it sets result code 10 and finishes MoviePlayer.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class MovieBackClickListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MovieBackClickListener(MoviePlayer moviePlayer){
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        if (moviePlayer.fullScreen) {
            moviePlayer.restoreInlineVideo();
        } else {
            moviePlayer.setResult(10);
            moviePlayer.finish();
        }
    }

}
