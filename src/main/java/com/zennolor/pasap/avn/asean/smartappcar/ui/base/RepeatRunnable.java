/*
 * UI-thread step of RepeatTask that calls the controller's onTimerTick.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

class RepeatRunnable implements Runnable {

	final RepeatTask owner;

	RepeatRunnable(RepeatTask task) {
		this.owner = task;
	}

	@Override
	public void run() {
		this.owner.owner.onTimerTick();
	}
}
