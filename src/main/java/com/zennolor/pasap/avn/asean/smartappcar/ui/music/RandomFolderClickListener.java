/*
 * Handles a tap on the random-folder button by posting a RandomFolderRunnable to that button's
 * view, so the change runs 100 ms after the click returns.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RandomFolderClickListener implements ViewClickListener {
    final MusicPlayer player;

    RandomFolderClickListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.randomFolderButton.getButton().postDelayed(new RandomFolderRunnable(this), 100);
    }

}
