package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class Mode4Task implements Runnable {
    private final int mode;
    final MusicPlayer player;

    Mode4Task(MusicPlayer musicPlayer, int mode) {
        player = musicPlayer;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Like SetMode4Task, but it passes the stored mode as the argument of command 4.
        player.sendCommandReplyArg(4, player.replyMessenger2, mode);
    }
}
