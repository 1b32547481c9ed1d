/*
 * Starts the FullScreen slideshow on click, leaving all locking and scheduling to startSlideshow.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PlayListener implements ViewClickListener {

	final FullScreen screen;

	PlayListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.startSlideshow();
	}
}
