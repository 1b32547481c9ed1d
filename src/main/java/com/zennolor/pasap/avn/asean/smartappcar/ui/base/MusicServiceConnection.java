package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Connection to the music playback service
 */
class MusicServiceConnection implements ServiceConnection {

	final MusicServiceClient owner;

	MusicServiceConnection(MusicServiceClient client) {
		this.owner = client;
	}

	@Override
	public void onServiceConnected(ComponentName classname, IBinder obj) {
		// bound is set before message 18 is sent, so disconnect can unbind from then on.
		this.owner.bound = true;
		// The messenger is static, so every client instance shares the last bound service.
		MusicServiceClient.service = new Messenger(obj);
		this.owner.sendMessage(18, this.owner.clientMessenger);
	}

	@Override
	public void onServiceDisconnected(ComponentName classname) {
		// bound stays true: the binding lasts until disconnect unbinds it.
		MusicServiceClient.service = null;
	}
};
