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
        Intent i = new Intent(owner.player, ListFolder.class);
        // The browser gets the current folder and file so it can show the current selection;
        // request code 10 marks the result.
        i.putExtra("intentid", 1);
        i.putExtra("selectedFolder", owner.player.currentFolderPath);
        i.putExtra("selectedFile", owner.player.currentFileName);
        owner.player.startActivityForResult(i, 10);
    }
}
