package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class RemoteNextSongTask implements Runnable {
    /**
     * BackgroundPlayer returns this id as reqid in its message 25, with status 0 on success or 1
     * when there is no track.
     */
    private final int requestId;
    final MusicPlayer player;

    RemoteNextSongTask(MusicPlayer musicPlayer, int requestId) {
        player = musicPlayer;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Like NextSongTask, but it passes the head unit's request id as the argument of
        // command 4.
        player.sendCommandReplyArg(4, player.playerReplyMessenger, requestId);
    }
}
