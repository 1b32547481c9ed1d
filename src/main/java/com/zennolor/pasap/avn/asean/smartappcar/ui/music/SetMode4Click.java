package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class SetMode4Click implements ViewClickListener {
    final MusicPlayer player;

    SetMode4Click(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // Runs SetMode4Task 100 ms after the click, on the button view's UI thread.
        player.nextSongButton.getButton().postDelayed(new SetMode4Task(this), 100);
    }
}
