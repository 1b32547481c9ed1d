package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class PanelToggleListener implements ViewClickListener {
    final PhotoPlayer player;

    PanelToggleListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Despite the class name, this click only resets the now playing text.
        this.player.resetNowPlayingText();
    }
}
