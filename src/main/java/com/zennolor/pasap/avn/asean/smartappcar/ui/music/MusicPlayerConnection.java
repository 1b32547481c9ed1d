package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MusicPlayerConnection implements ServiceConnection {

    final MusicPlayer player;
    MusicPlayerConnection(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service) {
        player.serviceBound2 = true;
        // The messenger is static, so it is shared by every instance of the player screen. The
        // service is then told right away where to send replies.
        MusicPlayer.serviceMessenger2 = new Messenger(service);
        player.sendCommandReply(18, player.replyMessenger2);

    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        // Losing the service makes every later send a logged no-op until it reconnects.
        player.serviceBound2 = false;
        MusicPlayer.serviceMessenger2 = null;

    }

}
