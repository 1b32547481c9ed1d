/*
 * Handles a pause click by posting a PauseTask on the pause button 100 ms later; the task shows
 * the play button and sends command 2.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PauseClick implements ViewClickListener {
    final MusicPlayer player;

    PauseClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        player.pauseSongButton.getButton().postDelayed(new PauseTask(this), 100);
    }
}
