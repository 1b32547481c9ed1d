/*
 * Holds one row's views and its scroll state: scrollOffset is the first shown title character, and
 * scrolling is the flag toggleDirection flips.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final FileListAdapter adapter;
    TextView titleView;
    boolean scrolling;
    int scrollOffset;
    ImageButton playButton;
    ImageView imageView;
    ViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        scrolling = false;
    }
}
