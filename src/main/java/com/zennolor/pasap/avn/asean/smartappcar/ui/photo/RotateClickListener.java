/*
 * Turns the displayed picture a further quarter turn clockwise on each tap.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RotateClickListener implements ViewClickListener {
    final PhotoPlayer player;

    RotateClickListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // The angle keeps growing, so four taps give 360, and Next or Previous reset it to 0.
        this.player.imageDisplay.setRotation(this.player.imageDisplay.getRotation() + 90.0f);
    }
}
