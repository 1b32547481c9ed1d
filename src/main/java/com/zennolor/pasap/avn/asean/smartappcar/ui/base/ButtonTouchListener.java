/*
 * Turns raw touches into button events. DOWN calls the controller's onPress and UP calls
 * onRelease. Returning true consumes every event, so other actions such as moves reach no other
 * listener.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {

	final ImageButtonController owner;

	ButtonTouchListener(ImageButtonController controller) {
		this.owner = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.onPress();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.owner.onRelease();
		}
		return true;
	}

}
