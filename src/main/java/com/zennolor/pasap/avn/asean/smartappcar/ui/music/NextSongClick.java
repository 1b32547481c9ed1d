package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/**
 * Next-track button; the command goes out from NextSongTask, not from the click itself.
 */
class NextSongClick implements ViewClickListener {
    final MusicPlayer player;

    NextSongClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // Runs NextSongTask 100 ms after the click, on the button view's UI thread.
        player.nextSongButton.getButton().postDelayed(new NextSongTask(this), 100);
    }
}
