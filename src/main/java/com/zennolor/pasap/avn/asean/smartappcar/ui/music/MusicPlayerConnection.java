/*
 * Tracks the binding to the playback service for one MusicPlayer. On connect it marks the player
 * bound, wraps the binder in the shared static Messenger and sends command 18 with the player's
 * reply messenger; on disconnect it clears both.
 */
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
        player.playerServiceBound = true;
        MusicPlayer.playerServiceMessenger = new Messenger(service);
        player.sendCommandReply(18, player.playerReplyMessenger);

    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        player.playerServiceBound = false;
        MusicPlayer.playerServiceMessenger = null;

    }

}
