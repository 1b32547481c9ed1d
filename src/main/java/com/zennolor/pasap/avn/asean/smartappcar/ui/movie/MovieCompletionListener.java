/*
 * When the media player reaches the end of a video, switches the controls to their stopped state
 * and has MoviePlayer reset the video.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.media.MediaPlayer;

class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
    final MoviePlayer moviePlayer;

    MovieCompletionListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        moviePlayer.setStopControls(true);
        moviePlayer.resetVideo();
    }

}
