/*
 * Seeks the video when the user drags the seek bar; changes made by code, where fromUser is false,
 * are ignored. In full screen a drag counts as control use, which delays the overlay hide. With no
 * player or a failed one, or when the player throws IllegalStateException, the progress display is
 * reset to 0.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.widget.SeekBar;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class MovieSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MoviePlayer moviePlayer;

    MovieSeekBarListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (moviePlayer.fullScreen) {
                moviePlayer.controlUsed = true;
            }
            try {
            if (moviePlayer.mediaPlayer != null && !moviePlayer.hasError) {
                // The seek bar value is a percentage converted to milliseconds of the duration.
                moviePlayer.mediaPlayer.seekTo(moviePlayer.percentToMillis(progress, moviePlayer.mediaPlayer.getDuration()));
                moviePlayer.updateProgress(moviePlayer.mediaPlayer.getCurrentPosition());
                // This return skips the reset to 0 below, so the reset runs only when no seek was
                // made.
                return;
            }
        } catch (IllegalStateException ex) {
                DALog.logError(moviePlayer.getTag(),"seekListener"+ex.toString());
            }
            moviePlayer.updateProgress(0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {}
}
