/*
 * Switches from the music player to the movie player: disables the movie button, sends command 2
 * with the player's reply messenger, starts MoviePlayer, then finishes with result 10.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;

class OpenMovieClick implements ViewClickListener {
    final MusicPlayer player;

    OpenMovieClick(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onClick(View v) {
        player.movieButton.getButton().setEnabled(false);
        // Sent before startActivityForResult and finish, while this activity is still running.
        player.sendCommandReply(2, player.playerReplyMessenger);

        player.startActivityForResult(new Intent(player, MoviePlayer.class), 10);
        player.setResult(10);
        player.finish();
    }
}
