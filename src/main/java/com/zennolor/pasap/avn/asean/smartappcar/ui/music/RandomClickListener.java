/*
 * Handles a tap on the random button by posting a RandomRunnable to that button's view, so the
 * mode change runs 100 ms after the click.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RandomClickListener implements ViewClickListener {
    final MusicPlayer player;

    RandomClickListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.randomButton.getButton().postDelayed(new RandomRunnable(this), 100);
    }

}
