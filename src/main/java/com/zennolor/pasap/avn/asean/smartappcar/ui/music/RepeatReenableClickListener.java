/*
 * Handles a tap on the repeat-reenable button by posting a RepeatReenableRunnable to that button's
 * view, so the change runs 100 ms after the click returns.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RepeatReenableClickListener implements ViewClickListener {
    final MusicPlayer player;
    RepeatReenableClickListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
    	player.repeatReenableButton.getButton().postDelayed(new RepeatReenableRunnable(this), 100);
        
    }

}
