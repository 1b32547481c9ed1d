package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RemotePreviousSongTask implements Runnable {
    /**
     * BackgroundPlayer returns this id as reqid in its message 25, with status 0 on success or 1
     * when there is no track.
     */
    private final int requestId;
    final MusicPlayer player;

    RemotePreviousSongTask(MusicPlayer musicPlayer, int requestId) {
        player = musicPlayer;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Like PreviousSongTask, but it passes the head unit's request id as the argument of
        // command 5.
        player.sendCommandReplyArg(5, player.playerReplyMessenger, requestId);
    }
}
