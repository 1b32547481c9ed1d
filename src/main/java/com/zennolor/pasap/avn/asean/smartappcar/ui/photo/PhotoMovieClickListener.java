/*
 * Leaves the photo viewer for the movie player: it stops the slideshow, starts the movie screen,
 * reports result 10 and closes the viewer.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;

class PhotoMovieClickListener implements ViewClickListener {
    final PhotoPlayer player;

    PhotoMovieClickListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        this.player.movieButton.getButton().setEnabled(false);
        // The slideshow thread is stopped first so it does not keep posting frames to a closing
        // viewer.
        this.player.stopSlideshow();
        Intent intent = new Intent(this.player, MoviePlayer.class);
        this.player.startActivityForResult(intent, 10);
        // Result 10 is what the viewer's caller receives once finish closes it.
        this.player.setResult(10);
        this.player.finish();
    }
}
