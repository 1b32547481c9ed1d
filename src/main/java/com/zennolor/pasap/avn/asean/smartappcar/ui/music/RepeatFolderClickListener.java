/*
 * Handles a tap on the repeat-folder button by posting a RepeatFolderRunnable to that button's
 * view, so the change runs 100 ms after the click returns.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RepeatFolderClickListener implements ViewClickListener {
    final MusicPlayer player;

    RepeatFolderClickListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
    	player.repeatFolderButton.getButton().postDelayed(new RepeatFolderRunnable(this), 100);
        
    }

}
