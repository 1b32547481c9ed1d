/*
 * Switches from the movie screen to the photo viewer. The button is disabled first, so further
 * taps on it are ignored. PhotoPlayer is then started for result with code 10, and this activity
 * finishes with result 10.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;

class MoviePhotoButtonListener implements ViewClickListener {

    final MoviePlayer moviePlayer;

    MoviePhotoButtonListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        moviePlayer.photoTabButton.getButton().setEnabled(false);
        Intent intent = new Intent(moviePlayer, PhotoPlayer.class);
        moviePlayer.startActivityForResult(intent, 10);
        moviePlayer.setResult(10);
        moviePlayer.finish();
    }
}
