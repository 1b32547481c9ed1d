/*
 * Rotates FullScreen's image a further 90 degrees on each click and marks navigation so the
 * controls stay shown.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RotateListener implements ViewClickListener {
	final FullScreen screen;

	RotateListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.navigating = true;
		// Rotation adds up, giving 90, 180, 270, 360 and so on, until a next or previous click
		// resets it to 0.
		screen.imageDisplay.setRotation(screen.imageDisplay.getRotation()
				+ 90.0f);
	}
}
