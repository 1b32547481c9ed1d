/*
 * Handles a folder-button click by disabling the button and, 1.5 seconds later, running
 * OpenFolderTask to open the folder browser.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class OpenFolderClick implements ViewClickListener {
    final MusicPlayer player;

    OpenFolderClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // A disabled button delivers no clicks, so no extra tasks queue during the 1500 ms delay.
        player.folderButton.getButton().setEnabled(false);
        player.folderButton.getButton().postDelayed(new OpenFolderTask(this), 1500);
    }
}
