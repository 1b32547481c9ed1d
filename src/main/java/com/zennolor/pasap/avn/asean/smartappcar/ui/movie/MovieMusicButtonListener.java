/*
 * Switches from the movie screen to the music player. The button is disabled first, so further
 * taps on it are ignored. MusicPlayer is then started for result with code 10, and this activity
 * finishes with result 10.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;

class MovieMusicButtonListener implements ViewClickListener {
    final MoviePlayer moviePlayer;

    MovieMusicButtonListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.musicTabButton.getButton().setEnabled(false);
        Intent intent = new Intent(moviePlayer, MusicPlayer.class);
        moviePlayer.startActivityForResult(intent, 10);
        moviePlayer.setResult(10);
        moviePlayer.finish();
    }

}
