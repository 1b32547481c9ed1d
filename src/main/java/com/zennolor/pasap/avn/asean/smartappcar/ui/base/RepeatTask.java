/*
 * Fires once on the Timer thread after the repeat interval and posts RepeatRunnable to the
 * activity's UI thread.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import java.util.TimerTask;

class RepeatTask extends TimerTask {

	final ImageButtonController owner;

	RepeatTask(ImageButtonController controller) {
		this.owner = controller;
	}

	@Override
	public void run() {
		this.owner.activity.runOnUiThread(new RepeatRunnable(this));
	}

}
