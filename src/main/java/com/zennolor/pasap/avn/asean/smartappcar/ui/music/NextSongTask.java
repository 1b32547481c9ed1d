package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

/**
 * BackgroundPlayer answers command 4 with message 25, sent to playerReplyMessenger.
 */
class NextSongTask implements Runnable {
    final NextSongClick owner;

    NextSongTask(NextSongClick nextSongClick) {
        owner = nextSongClick;
    }

    @Override
    public void run() {
        // Sends command 4 with playerReplyMessenger as the reply target and no argument, unlike
        // RemoteNextSongTask.
        owner.player.sendCommandReply(4, owner.player.playerReplyMessenger);
    }
}
