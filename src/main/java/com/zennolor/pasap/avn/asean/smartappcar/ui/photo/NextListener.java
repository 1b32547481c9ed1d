/*
 * Advances FullScreen to the next photo on click. It sets navigating, which AutoHideRunnable reads
 * to keep the controls shown, steps currentIndex, and loads and shows that item's bitmap.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class NextListener implements ViewClickListener {

	final FullScreen screen;

	NextListener(FullScreen fullScreen) {
		this.screen = fullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.imageDisplay.setRotation(0.0f);
		screen.previousButton.setNormal();
		screen.navigating = true;
		screen.currentIndex++;

		String path = null;
		// Both branches build the same path, and only the last index disables next. For example,
		// with photoCount 4, index 2 becomes 3, which is at least 3, so next is disabled.
		if (screen.currentIndex >= screen.photoCount - 1) {
			screen.nextButton.setDisabled();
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
