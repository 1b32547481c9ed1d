package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class StopPlaybackClick implements ViewClickListener {
    final MusicPlayer player;

    StopPlaybackClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // Stopping runs 100 ms later, posted on the repeat button's view.
        player.repeatButton.getButton().postDelayed(new StopPlaybackTask(this), 100);
    }
}
