/*
 * Seeks the player when the user drags the progress bar: the bar position, read as a percentage,
 * becomes a millisecond position within the track duration, and the elapsed-time label and bar are
 * refreshed.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.widget.SeekBar;

/**
* Progress seeking listener.
*/
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayer player;

    ProgressSeekListener(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips programmatic updates such as ProgressUpdater's setProgress, and skips seeking when
        // there are no tracks or the bar's max is still zero.
        if (fromUser && player.trackCount != 0 && player.progressBar.getMax() != 0) {
            player.player.seekTo(player.percentToMillis(seekBar.getProgress(), player.duration));
            player.playBackTime.setText("" + player.formatTime(player.player.getCurrentPosition()));
            player.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
