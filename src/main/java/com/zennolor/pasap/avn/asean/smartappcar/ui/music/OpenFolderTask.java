/*
 * Launches the ListFolder activity for a result, passing the player's current folder path and file
 * name as the extras selectedFolder and selectedFile, plus intentid 1.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.content.Intent;

import com.zennolor.pasap.avn.asean.smartappcar.ui.folder.ListFolder;

class OpenFolderTask implements Runnable {
    final OpenFolderClick owner;

    OpenFolderTask(OpenFolderClick openFolderClick) {
        owner = openFolderClick;
    }

    @Override
    public void run() {
        // Start the folder browser with the current selection.
        Intent intent = new Intent(owner.player, ListFolder.class);
        intent.putExtra("intentid", 1);
        intent.putExtra("selectedFolder", owner.player.currentFolderPath);
        intent.putExtra("selectedFile", owner.player.currentFileName);
        // Request code 10 identifies this launch in the result callback the player receives.
        owner.player.startActivityForResult(intent, 10);
    }
}
