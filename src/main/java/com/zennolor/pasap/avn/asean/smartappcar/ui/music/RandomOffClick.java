/*
 * Handles a click on the random-all-folders button by running RandomOffTask 100 ms later, which
 * resets the other mode buttons and sends command 9.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RandomOffClick implements ViewClickListener {
    final MusicPlayer player;

    RandomOffClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        player.randomAllFoldersButton.getButton().postDelayed(new RandomOffTask(this), 100);
    }
}
