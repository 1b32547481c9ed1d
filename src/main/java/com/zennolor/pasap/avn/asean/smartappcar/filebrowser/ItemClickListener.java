/*
 * Handles a tap on a row title by reading the row's MediaItem from the view's tag and starting the
 * next screen for a result. In folder mode that screen is ListFiles for the tapped folder. In file
 * mode it is the photo, music or movie player chosen by the adapter's media type. The intent
 * carries the item's path, file name, list position and type, plus flags for where the list came
 * from.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.file.ListFiles;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.music.MusicPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.ui.photo.PhotoPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class ItemClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    ItemClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The flag is set on the first handled tap and never cleared in this class, so later taps
        // through this adapter start nothing.
        if (!adapter.clickInProgress) {
            DAUtil.playClickSound();
            adapter.clickInProgress = true;
            adapter.selectedItem = (MediaItem) v.getTag();
            // The item's index in the adapter's list, or 0 when there is no list.
            int pos = (adapter.items != null) ? adapter.items.indexOf(adapter.selectedItem) : 0;
            if (adapter.listMode != null) {
                if (adapter.listMode.contentEquals("ListFolder")) {
                    adapter.launchIntent = new Intent(adapter.activity, ListFiles.class);
                    if (adapter.selectedItem.getPath() != null && adapter.currentFolder != null) {
                        // When the tapped folder is the current one, the earlier chosen file name
                        // is passed on. Otherwise the item's file name is passed, which for folder
                        // rows is the folder's last path segment.
                        if (adapter.selectedItem.getPath().contentEquals(adapter.currentFolder)) {
                            adapter.launchIntent.putExtra("selectedFile", adapter.selectedFile);
                        } else {
                            adapter.launchIntent.putExtra("selectedFile", adapter.selectedItem.getFileName());
                        }
                    }
                    adapter.launchIntent.putExtra("intentid", adapter.listType);
                    adapter.launchIntent.putExtra("fromAllListFiles", false);
                    adapter.launchIntent.putExtra("fromFolderScreen", true);


                } else if (adapter.listMode.contentEquals("ListFiles")) {
                    switch (adapter.listType) {
                        case 0:
                            adapter.launchIntent = new Intent(adapter.activity, PhotoPlayer.class);
                            break;
                        case 1:
                            adapter.launchIntent = new Intent(adapter.activity, MusicPlayer.class);
                            break;
                        case 2:
                            adapter.launchIntent = new Intent(adapter.activity, MoviePlayer.class);
                            break;
                        default:
                            break;

                    }
                }
                // These lines run in both modes, so in folder mode they replace the
                // fromFolderScreen and fromAllListFiles values put above with values taken from
                // the adapter's flag.
                adapter.launchIntent.putExtra("fromFolderScreen", adapter
                        .fromFolderScreen);
                if (adapter.fromFolderScreen) {
                    adapter.launchIntent.putExtra("fromAllListFiles", false);
                } else {
                    adapter.launchIntent.putExtra("fromAllListFiles", true);
                }
            }
            // Path and file name travel separately; joined, as in the log line below, they give
            // the full file path, e.g. /sdcard/Music/a.mp3.
            adapter.launchIntent.putExtra("position", pos);
            adapter.launchIntent.putExtra("intentid", adapter.listType);
            adapter.launchIntent.putExtra("path", adapter.selectedItem.getPath().toString());
            adapter.launchIntent.putExtra("filename", adapter.selectedItem.getFileName().toString());
            DALog.logDebug("path and name passed ", adapter.selectedItem.getPath() + adapter.selectedItem.getFileName());
            adapter.activity.startActivityForResult(adapter.launchIntent, 10);
        }
    }
}
