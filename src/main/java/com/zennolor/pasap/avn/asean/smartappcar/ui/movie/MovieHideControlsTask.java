/*
 * Delayed task that hides the full-screen overlay after a quiet period. If a control was used
 * since the last check, it clears the flag and reposts MoviePlayer's hideOverlayTask 5 seconds
 * later, so each use postpones hiding.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

class MovieHideControlsTask implements Runnable {
    final MoviePlayer moviePlayer;

    MovieHideControlsTask(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void run() {
        if (!moviePlayer.controlUsed) {
            moviePlayer.setOverlayVisible(false);
            return;
        }else{
            moviePlayer.controlUsed = false;
            moviePlayer.handler.postDelayed(moviePlayer.hideOverlayTask, 5000L);
        }
    }
}
