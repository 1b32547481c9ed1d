/*
 * Opens the picture full screen on a tap, unless the image is hidden or overThreshold is set.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

class PhotoPlayerClickListener implements View.OnClickListener {
    final PhotoPlayer player;

    PhotoPlayerClickListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Either flag makes the tap do nothing.
        if (this.player.imageHidden || this.player.overThreshold) {
            return;
        }
        this.player.openFullScreen();
    }
}
