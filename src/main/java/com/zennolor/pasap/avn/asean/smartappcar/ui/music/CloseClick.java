/*
 * Closes the music player screen on a click, setting result code 10 for the calling activity
 * before finishing.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class CloseClick implements ViewClickListener {
    final MusicPlayer player;

    CloseClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        player.setResult(10);
        player.finish();
    }
}
