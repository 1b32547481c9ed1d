/*
 * Shows the screen's currentBitmap on the UI thread, reading it at run time rather than when it
 * was posted.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class UpdateImageRunnable implements Runnable {

	final SlideshowLoop loop;

	UpdateImageRunnable(SlideshowLoop slideshowLoop) {
		this.loop = slideshowLoop;
	}

	@Override
	public void run() {
		loop.starter.screen
				.showBitmap(loop.starter.screen.currentBitmap);
	}

}
