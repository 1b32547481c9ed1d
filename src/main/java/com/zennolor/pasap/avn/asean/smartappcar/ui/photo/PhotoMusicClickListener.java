/*
 * Leaves the photo viewer for the music player: it starts the music screen, reports result 10 to
 * the viewer's caller and closes the viewer.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;

class PhotoMusicClickListener implements ViewClickListener {
    final PhotoPlayer player;

    PhotoMusicClickListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // The button is disabled so repeated taps cannot start the music screen twice.
        this.player.musicButton.getButton().setEnabled(false);
        Intent intent = new Intent(this.player, MusicPlayer.class);
        this.player.startActivityForResult(intent, 10);
        // The caller sees result code 10 once finish closes this viewer.
        this.player.setResult(10);
        this.player.finish();
    }
}
