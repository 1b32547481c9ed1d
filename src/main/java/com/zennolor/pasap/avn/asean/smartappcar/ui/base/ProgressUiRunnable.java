package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

/**
 * Run the UI portion of Progress update 
 */
class ProgressUiRunnable implements Runnable {

	final ProgressRunnable owner;

	ProgressUiRunnable(ProgressRunnable progressRunnable) {
		this.owner = progressRunnable;
	}

	@Override
	public void run() {
		// Runs on the UI thread, posted by the progress loop.
		this.owner.owner.notifyStateChanged();
	}
}
