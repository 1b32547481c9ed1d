/*
 * Shows FullScreen's controls on click when the action bar is hidden, and schedules them to hide
 * after 5 seconds.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

class ToggleControlsListener implements View.OnClickListener {

	final FullScreen screen;

	ToggleControlsListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		if (!screen.actionBar.isShown()) {
			screen.setControlsVisible(true);
			screen.controlOverlay.postDelayed(
					screen.hideControlsRunnable,
					5000L);
		}
	}
}
