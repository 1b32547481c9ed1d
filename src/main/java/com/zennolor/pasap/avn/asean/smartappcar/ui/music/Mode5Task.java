package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class Mode5Task implements Runnable {
    private final int mode;
    final MusicPlayer player;

    Mode5Task(MusicPlayer musicPlayer, int mode) {
        player = musicPlayer;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Like SetMode5Task, but it passes the stored mode as the argument of command 5.
        player.sendCommandReplyArg(5, player.replyMessenger2, mode);
    }
}
