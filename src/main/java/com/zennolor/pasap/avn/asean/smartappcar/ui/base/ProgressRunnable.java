/*
 * Runs on its own thread and loops each second while the client's playing flag holds. While
 * updating is on, it advances elapsed time, reformats it and posts a listener notification to the
 * UI thread.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.app.Activity;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

/**
 * Runnable for updating progress bar during the playback
 *
 */
class ProgressRunnable implements Runnable {

	final MusicServiceClient owner;

	ProgressRunnable(MusicServiceClient client) {
		this.owner = client;
	}

	@Override
	public void run() {
		Activity act = null;
		if (this.owner.context != null) {
			try {
				// A context that is not an Activity leaves act null, so the loop below never runs.
				act = (Activity) this.owner.context;
			} catch (ClassCastException e) {  }
		}

		while (act != null && this.owner.playing) {
			if (this.owner.updating) {
				this.owner.state.elapsedMs += 1000;
				// Clamps at the duration and asks the service again. For example, duration 5000
				// and elapsed 4500 gives 5500, which is held at 5000, and message 18 is resent.
				if (this.owner.state.elapsedMs > this.owner.state.durationMs) {
					this.owner.state.elapsedMs = this.owner.state.durationMs;
					this.owner.sendMessage(18, this.owner.clientMessenger);
				}

				this.owner.state.elapsedText = this.owner.formatTime(this.owner.state.elapsedMs);

				act.runOnUiThread(new ProgressUiRunnable(this));
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				DALog.logError(this.owner.tag, e.toString());
			}
		}
	}
}
