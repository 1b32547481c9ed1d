/*
 * Runs on the UI thread and forwards the long-press timeout to the controller's onTimerTick.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

class LongPressRunnable implements Runnable {

	final LongPressTask owner;

	LongPressRunnable(LongPressTask task) {
		this.owner = task;
	}

	@Override
	public void run() {
		this.owner.owner.onTimerTick();
	}
}
