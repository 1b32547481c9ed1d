package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

/**
 * BackgroundPlayer answers command 5 with message 25 and wraps from the first track to the last.
 */
class PreviousSongTask implements Runnable {
    final PreviousSongClick owner;

    PreviousSongTask(PreviousSongClick previousSongClick) {
        owner = previousSongClick;
    }

    @Override
    public void run() {
        // Sends command 5 with playerReplyMessenger as the reply target and no argument, unlike
        // RemotePreviousSongTask.
        owner.player.sendCommandReply(5, owner.player.playerReplyMessenger);
    }
}
