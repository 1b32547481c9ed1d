/*
 * Fires once on the Timer thread after the long-press delay. It then posts the tick to the
 * activity's UI thread, because the tick changes button views.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import java.util.TimerTask;

class LongPressTask extends TimerTask {

	final ImageButtonController owner;

	LongPressTask(ImageButtonController controller) {
		this.owner = controller;
	}

	@Override
	public void run() {
		this.owner.activity.runOnUiThread(new LongPressRunnable(this));
	}
}
