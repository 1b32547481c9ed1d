/*
 * Ends the slideshow and shows the current photo again. It clearing loopRunning, reloads the item
 * at currentIndex, shows the play button, and sets previous and next from the index bounds.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;

class ShowCurrentImageRunnable implements Runnable {

	final FullScreen screen;

	ShowCurrentImageRunnable(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	public void run() {
		// The background loop sees this flag at its next check and exits.
		screen.loopRunning = false;
		screen.currentBitmap = screen.loadBitmap(((MediaItem) screen.photoList
				.get(screen.currentIndex)).getPath()
				+ ((MediaItem) screen.photoList.get(screen.currentIndex))
						.getFileName());
		screen.showBitmap(screen.currentBitmap);
		screen.playButton.show();
		if (screen.currentIndex == 0) {
			screen.previousButton.setDisabled();
		} else {
			screen.previousButton.setNormal();
		}

		if (screen.currentIndex == screen.photoCount - 1) {
			screen.nextButton.setDisabled();
		} else {
			screen.nextButton.setNormal();
		}
	}
}
