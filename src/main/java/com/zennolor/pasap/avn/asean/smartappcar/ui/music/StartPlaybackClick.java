/*
 * Handles a play-button click by posting a StartPlaybackTask 100 ms later, which hides the button,
 * sends command 1 and restarts the progress updates.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class StartPlaybackClick implements ViewClickListener {
    final MusicPlayer player;

    StartPlaybackClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        player.playSongButton.getButton().postDelayed(new StartPlaybackTask(this), 100);
    }
}
