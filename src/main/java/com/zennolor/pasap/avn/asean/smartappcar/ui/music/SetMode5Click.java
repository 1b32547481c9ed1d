package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class SetMode5Click implements ViewClickListener {
    final MusicPlayer player;

    SetMode5Click(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // Runs SetMode5Task 100 ms after the click, on the button view's UI thread.
        player.previousSongButton.getButton().postDelayed(new SetMode5Task(this), 100);
    }
}
