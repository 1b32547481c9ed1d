package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class SetMode4Task implements Runnable {
    final SetMode4Click owner;

    SetMode4Task(SetMode4Click setMode4Click) {
        owner = setMode4Click;
    }

    @Override
    public void run() {
        // Sends command 4 with replyMessenger2 as the reply target and no argument, unlike
        // Mode4Task.
        owner.player.sendCommandReply(4, owner.player.replyMessenger2);
    }
}
