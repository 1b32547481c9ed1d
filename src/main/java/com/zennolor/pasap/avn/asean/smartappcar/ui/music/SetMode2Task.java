package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

class SetMode2Task implements Runnable {
    final SetMode2Click owner;

    SetMode2Task(SetMode2Click setMode2Click) {
        owner = setMode2Click;
    }

    @Override
    public void run() {
        // The play button is cleared before command 2 is sent, so the UI shows paused at once.
        owner.player.playSongButton.show();
        owner.player.sendCommandReply(2, owner.player.replyMessenger2);
    }
}
