/*
 * Opens the folder list for the picture being shown, passing its folder path and file name, and
 * expects a result under request code 10.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.folder.ListFolder;

class PhotoFolderClickListener implements ViewClickListener {
    final PhotoPlayer player;

    PhotoFolderClickListener(PhotoPlayer photoPlayer) {
        this.player = photoPlayer;
    }

    @Override
    public void onClick(View view) {
        // Disabling the folder button keeps a second tap from launching another folder list before
        // this one returns.
        this.player.folderButton.getButton().setEnabled(false);
        Intent intent = new Intent(this.player, ListFolder.class);
        intent.putExtra("intentid", 0);
        // Both extras come from the MediaItem at the player's current position, so the list can
        // open at the folder and file now on screen.
        intent.putExtra("selectedFolder", ((MediaItem) this.player.photos.get(this.player.position)).getPath());
        intent.putExtra("selectedFile", ((MediaItem) this.player.photos.get(this.player.position)).getFileName());
        // Request code 10 routes the list's result back to the player's onActivityResult.
        this.player.startActivityForResult(intent, 10);
    }
}
