/*
 * Moves FullScreen back one photo on click. It resets rotation, re-enables next, sets navigating
 * so the controls stay up, then loads and shows the item at the lowered currentIndex.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PrevListener implements ViewClickListener {

	final FullScreen screen;

	PrevListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.imageDisplay.setRotation(0.0f);
		screen.nextButton.setNormal();
		screen.navigating = true;
		screen.currentIndex--;

		String path = null;
		// Both branches build the same path, and only index 0 disables previous. For example,
		// index 1 becomes 0, which disables the button.
		if (screen.currentIndex == 0) {
			screen.previousButton.setDisabled();
			path = ((MediaItem) screen.photoList.get(screen.currentIndex))
					.getPath()
					+ ((MediaItem) screen.photoList
							.get(screen.currentIndex)).getFileName();
		} else {
			path = ((MediaItem) screen.photoList.get(screen.currentIndex))
					.getPath()
					+ ((MediaItem) screen.photoList
							.get(screen.currentIndex)).getFileName();
		}
		if (path != null) {
			screen.currentBitmap = screen.loadBitmap(path);
			screen.showBitmap(screen.currentBitmap);
		}
	}
}
