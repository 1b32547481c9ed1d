/*
 * Copies service replies into the owner's shared PlaybackState and notifies the listener after
 * each recognised code. Code 13 reads folder, file and artist from the bundle. Code 22 reads only
 * the artist. Codes 17 and 15 take durations in milliseconds from arg1. Codes 1 and 2 start and
 * stop progress ticking. Unknown codes change nothing and notify no one.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Receives message from the service
 */
@SuppressLint("HandlerLeak")
class ClientMessageHandler extends Handler {
	final MusicServiceClient owner;

	ClientMessageHandler(MusicServiceClient client) {
		this.owner = client;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = null;

		switch (msg.what) {

		case 13:
			data = msg.getData();
			this.owner.state.setFolderPath(data.getString("FOLDER_PATH"));
			this.owner.state.fileName = data.getString("FILE_NAME");
			this.owner.state.artistName = data.getString("ARTIST_NAME");
			this.owner.notifyStateChanged();
			break;

		case 22:
			data = msg.getData();
			this.owner.state.artistName = data.getString("ARTIST_NAME");
			this.owner.notifyStateChanged();
			break;

		case 17:
			// arg1 is in milliseconds, so 378000 formats to 00:06:18 and is kept raw for clamping
			// the progress loop.
			this.owner.state.durationText = this.owner.formatTime(msg.arg1);
			this.owner.state.durationMs = msg.arg1;
			this.owner.notifyStateChanged();
			break;

		case 15:
			this.owner.state.elapsedText = this.owner.formatTime(msg.arg1);
			this.owner.state.elapsedMs = msg.arg1;
			this.owner.notifyStateChanged();
			break;

		case 1:
			// This sets the state's flag, not the client's playing field that keeps the progress
			// thread looping.
			this.owner.state.playing = true;
			// updating gates ProgressRunnable, which adds one second per loop only while this is
			// true.
			this.owner.updating = true;
			this.owner.notifyStateChanged();

			break;

		case 2:
			this.owner.state.playing = false;
			this.owner.updating = false;
			this.owner.notifyStateChanged();
			break;
		}
	}
}
