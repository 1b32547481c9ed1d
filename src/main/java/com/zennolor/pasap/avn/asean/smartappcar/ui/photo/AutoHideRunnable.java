/*
 * Keeps FullScreen's controls up for one more 5-second period after recent navigation, and hides
 * them otherwise.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class AutoHideRunnable implements Runnable {

	final FullScreen screen;

	AutoHideRunnable(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void run() {
		// When navigating is set, this clears it and reposts the hide runnable, so hiding waits
		// until a 5-second period passes with no navigation.
		if (!screen.navigating) {
			screen.setControlsVisible(false);
		} else {
			screen.setControlsVisible(true);
			screen.controlOverlay.postDelayed(
					screen.hideControlsRunnable,
					5000L);
			screen.navigating = false;
		}
	}

}
