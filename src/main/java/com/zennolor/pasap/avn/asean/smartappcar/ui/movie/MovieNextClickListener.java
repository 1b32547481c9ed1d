/*
 * When there is a current item, moves to the next video, loads its path and resets playback; the
 * tap always counts as control use.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class MovieNextClickListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MovieNextClickListener(MoviePlayer moviePlayer){
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.controlUsed = true;
        if (moviePlayer.hasCurrentItem()) {
            moviePlayer.currentIndex = Integer.valueOf(1 + moviePlayer.currentIndex.intValue());
            // Wraps at the end: with itemCount 3 and index 2, the index becomes 3, which is not
            // below 3, so it resets to 0.
            if (moviePlayer.currentIndex.intValue() >= moviePlayer.itemCount) {
                moviePlayer.currentIndex = Integer.valueOf(0);
            }
            moviePlayer.changePath();
            moviePlayer.resetVideo();
        }
    }
}
