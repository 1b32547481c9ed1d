package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class ControlsToggleListener implements ViewClickListener {
    final PhotoPlayer player;

    ControlsToggleListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Despite the class name, this click opens the pointer speed dialog.
        this.player.showPointerSpeedDialog();
    }
}
