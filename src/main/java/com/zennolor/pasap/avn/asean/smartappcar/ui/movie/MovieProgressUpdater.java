/*
 * Runs again and again on the handler while the video plays. Each run passes the current position
 * to MoviePlayer and reposts itself one second later. Once playback stops or there is no player,
 * it shows the stopped controls and stops reposting.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

class MovieProgressUpdater implements Runnable {
    final MoviePlayer moviePlayer;

    MovieProgressUpdater(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void run() {
        if (moviePlayer.mediaPlayer != null && moviePlayer.mediaPlayer.isPlaying()) {
            moviePlayer.updateProgress(moviePlayer.mediaPlayer.getCurrentPosition());
            moviePlayer.handler.postDelayed(this, 1000L);
            return;
        } else {
            moviePlayer.setStopControls(true);
        }
    }
}
