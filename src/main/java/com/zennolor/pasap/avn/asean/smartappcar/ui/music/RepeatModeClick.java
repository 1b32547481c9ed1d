/*
 * Handles a repeat-button click by posting a RepeatModeTask 100 ms later, which swaps in the
 * repeat-reenable button and sends command 7.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class RepeatModeClick implements ViewClickListener {
    final MusicPlayer player;

    RepeatModeClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        player.repeatButton.getButton().postDelayed(new RepeatModeTask(this), 100);
    }
}
