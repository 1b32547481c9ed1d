/*
 * Starts playback after a play click: gives the progress bar a nonzero max, hides the play button,
 * sends command 1 and schedules ProgressUpdater on uiHandler.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class StartPlaybackTask implements Runnable {
    final StartPlaybackClick owner;

    StartPlaybackTask(StartPlaybackClick startPlaybackClick) {
        owner = startPlaybackClick;
    }

    @Override
    public void run() {
        // ProgressSeekListener ignores seeks while the max is 0, so a max of 100 turns seeking on.
        if (owner.player.progressBar.getMax() == 0)
            owner.player.progressBar.setMax(100);

        owner.player.playSongButton.hide();
        owner.player.sendCommandReply(1, owner.player.playerReplyMessenger);
        // Restart the once-a-second progress updates.
        owner.player.uiHandler.removeCallbacks(owner.player.progressUpdater);
        owner.player.uiHandler.postDelayed(owner.player.progressUpdater, 1000);
    }
}
