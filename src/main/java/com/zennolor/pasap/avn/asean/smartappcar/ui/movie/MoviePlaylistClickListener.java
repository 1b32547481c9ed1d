/*
 * Opens the folder browser at the current video's folder and file so another video can be picked.
 * Nothing happens when there is no current item. Otherwise the button is disabled, so further taps
 * are ignored, and ListFolder is started for result with request code 10.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.folder.ListFolder;

class MoviePlaylistClickListener implements ViewClickListener {
    final MoviePlayer moviePlayer;

    MoviePlaylistClickListener(MoviePlayer moviePlayer) {
        this.moviePlayer = moviePlayer;
    }

    @Override
    public void onClick(View view) {
        if (moviePlayer.hasCurrentItem()) {
            moviePlayer.folderButton.getButton().setEnabled(false);
            Intent intent = new Intent(moviePlayer, ListFolder.class);
            // ListFolder reads these extras; the path and the file name both come from the
            // playlist entry at currentIndex.
            intent.putExtra("intentid", 2);
            intent.putExtra("selectedFolder",((MediaItem) moviePlayer.playlist.get(moviePlayer.currentIndex.intValue())).getPath());
            intent.putExtra("selectedFile",((MediaItem) moviePlayer.playlist.get(moviePlayer.currentIndex.intValue())).getFileName());
            moviePlayer.startActivityForResult(intent, 10);
        }
    }
}
