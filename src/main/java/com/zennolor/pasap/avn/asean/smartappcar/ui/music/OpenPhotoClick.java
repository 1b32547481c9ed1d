/*
 * Switches to the photo player on a click: disables the photo button, starts PhotoPlayer with
 * request code 10, then sets result 10 and finishes.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;

class OpenPhotoClick implements ViewClickListener {
    final MusicPlayer player;

    OpenPhotoClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        // Disabled at once so a second tap cannot launch another PhotoPlayer before finish takes
        // effect.
        player.photoButton.getButton().setEnabled(false);
        player.startActivityForResult(new Intent(player, PhotoPlayer.class), 10);
        player.setResult(10);
        player.finish();
    }
}
