package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class SetMode5Task implements Runnable {
    final SetMode5Click owner;

    SetMode5Task(SetMode5Click setMode5Click) {
        owner = setMode5Click;
    }

    @Override
    public void run() {
        // Sends command 5 with replyMessenger2 as the reply target and no argument, unlike
        // Mode5Task.
        owner.player.sendCommandReply(5, owner.player.replyMessenger2);
    }
}
