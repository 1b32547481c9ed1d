/*
 * Periodic uiHandler task that copies the playback position into the elapsed-time label and
 * progress bar; StartPlaybackTask schedules it, and it stops once the static playing flag is
 * false.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class ProgressUpdater implements Runnable {
    final MusicPlayer player;

    ProgressUpdater(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void run() {
        // Reschedules itself every second while playback is running.
        if (MusicPlayer.playing) {
            // StartPlaybackTask sets the bar's max to 100 when it is zero, giving calcPercent's
            // result its scale.
            int progress = player.calcPercent(player.player.getCurrentPosition(), player.player.getDuration());
            player.playBackTime.setText("" + player.formatTime(player.player.getCurrentPosition()));
            player.progressBar.setProgress(progress);
            player.uiHandler.postDelayed(this, 1000);
        }
    }
}
