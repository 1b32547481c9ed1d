package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

class SlideshowStarter implements Runnable {

	final FullScreen screen;

	SlideshowStarter(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	public void run() {
		// Set before the loop thread starts so its first check sees true.
		screen.flagUnused = true;
		screen.playButton.hide();
		new Thread(new SlideshowLoop(this)).start();
	}
}
