package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class SlideshowStarter implements Runnable {

	final FullScreen screen;

	SlideshowStarter(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	public void run() {
		// Set before the loop thread starts so its first check sees true.
		screen.loopRunning = true;
		// A loop of an earlier start that still sleeps sees it is not the current one and ends.
		screen.slideshowStarter = this;
		screen.playButton.hide();
		new Thread(new SlideshowLoop(this)).start();
	}
}
