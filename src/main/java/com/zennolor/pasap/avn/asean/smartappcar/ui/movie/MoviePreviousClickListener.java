/*
 * When there is a current item, steps back to the previous video, wrapping from the first to the
 * last, then loads its path and resets playback. The tap always counts as control use.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class MoviePreviousClickListener implements ViewClickListener {
    final MoviePlayer moviePlayer;

    MoviePreviousClickListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.controlUsed = true;
        if (moviePlayer.hasCurrentItem()) {
            // From the first item the index jumps to itemCount so the decrement below lands on the
            // last one; with itemCount 3, index 0 becomes 3 and then 2.
            if (moviePlayer.currentIndex.intValue() == 0) {
                moviePlayer.currentIndex = Integer.valueOf(moviePlayer.itemCount);
            }
            moviePlayer.currentIndex = Integer.valueOf(-1 + moviePlayer.currentIndex.intValue());
            moviePlayer.changePath();
            moviePlayer.resetVideo();
        }
    }
}
