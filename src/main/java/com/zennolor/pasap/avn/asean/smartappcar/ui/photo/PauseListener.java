/*
 * Stops the FullScreen slideshow on click, setting navigating first so the next auto-hide check
 * keeps the controls visible.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PauseListener implements ViewClickListener {

	final FullScreen screen;

	PauseListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.navigating = true;
		screen.stopSlideshow();
	}
}
