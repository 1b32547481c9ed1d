package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Previous-track button; the command goes out from PreviousSongTask, not from the click itself.
 */
class PreviousSongClick implements ViewClickListener {
    final MusicPlayer player;

    PreviousSongClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // Runs PreviousSongTask 100 ms after the click, on the button view's UI thread.
        player.previousSongButton.getButton().postDelayed(new PreviousSongTask(this), 100);
    }
}
