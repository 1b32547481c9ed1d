/*
 * Handles taps on the video surface. In full screen a tap toggles the overlay and clears
 * controlUsed, so a pending hide task will hide the overlay rather than postpone it. When inline
 * with a working player, a tap plays the click sound and enters full screen. A missing or failed
 * player makes an inline tap do nothing.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class MovieVideoClickListener implements View.OnClickListener {

    final MoviePlayer moviePlayer;

    MovieVideoClickListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        if (moviePlayer.fullScreen) {
            if (!moviePlayer.overlayLayout.isShown()) {
                moviePlayer.setOverlayVisible(true);
            } else {
                moviePlayer.setOverlayVisible(false);
            }
            moviePlayer.controlUsed = false;
        } else if (moviePlayer.mediaPlayer == null || moviePlayer.hasError) {

        } else {
            DAUtil.playClickSound();
            try{
                if(!moviePlayer.mediaPlayer.isPlaying()){
                    // When paused, the player seeks to its own current position before going full
                    // screen; an IllegalStateException here is logged and full screen is still
                    // entered.
                    moviePlayer.mediaPlayer.seekTo(moviePlayer.mediaPlayer.getCurrentPosition());
                }
            }catch (IllegalStateException ex) {
                DALog.logError(moviePlayer.getTag(),ex.toString());
            }
            moviePlayer.enterFullScreen();
        }
    }
}
