/*
 * Runs after a pause click: shows the play button again, then sends command 2 with the player's
 * reply messenger.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class PauseTask implements Runnable {
    final PauseClick owner;

    PauseTask(PauseClick pauseClick) {
        owner = pauseClick;
    }

    @Override
    public void run() {
        owner.player.playSongButton.show();
        owner.player.sendCommandReply(2, owner.player.playerReplyMessenger);
    }
}
