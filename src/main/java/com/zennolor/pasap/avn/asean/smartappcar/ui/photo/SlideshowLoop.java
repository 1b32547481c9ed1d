/*
 * Background slideshow loop: it steps currentIndex with wraparound, decodes that photo off the UI
 * thread and posts its display, then sleeps 3 seconds.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

class SlideshowLoop implements Runnable {

	final SlideshowStarter starter;

	SlideshowLoop(SlideshowStarter slideshowStarter) {
		this.starter = slideshowStarter;
	}
	
	@Override
	public void run() {
		// Runs until loopRunning is cleared or a later start replaces it; one loop can still load a
		// bitmap after that.
		while (starter.screen.loopRunning && starter.screen.slideshowStarter == starter) {
			// Wraps at the end; with photoCount 3, index 2 becomes 3 and then resets to 0.
			starter.screen.currentIndex++;
			if (starter.screen.currentIndex >= starter.screen.photoCount) {
				starter.screen.currentIndex = 0;
			}
			starter.screen.currentBitmap = starter.screen
					.loadBitmap(((MediaItem) starter.screen.photoList.get(
							starter.screen.currentIndex)).getPath()
							+ ((MediaItem) starter.screen.photoList
									.get(starter.screen.currentIndex))
									.getFileName());

			// Showing the bitmap is posted to the view's thread, since view changes must run on
			// the UI thread.
			starter.screen.imageDisplay
					.post(new UpdateImageRunnable(this));
			try {
				Thread.sleep(3000L);

			} catch (InterruptedException iex) {
				// An interrupt is only logged, and the loop goes on while its conditions hold.
				DALog.logError(starter.screen.getTag(), iex.toString());
			}
		}
	}
}
