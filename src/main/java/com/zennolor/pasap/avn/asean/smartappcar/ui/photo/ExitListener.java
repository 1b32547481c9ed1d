/*
 * Frees FullScreen's current bitmap and then closes the screen when its button is clicked.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class ExitListener implements ViewClickListener {

	final FullScreen screen;

	ExitListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		if (screen.currentBitmap != null) {
			// The drawable is detached before recycle so the view never draws a recycled bitmap.
			screen.imageDisplay.setImageDrawable(null);
			screen.currentBitmap.recycle();
			screen.currentBitmap = null;
		}
		screen.finish();
	}
}
