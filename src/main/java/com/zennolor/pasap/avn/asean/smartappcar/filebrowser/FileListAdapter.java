/*
 * Backs a media list screen in which each row shows a type icon, a title, and a button that
 * scrolls titles longer than 20 characters. Rows are MediaItems shown either as folders (listMode
 * ListFolder) or as files (ListFiles). Taps on a title go to ItemClickListener. Taps on the button
 * go to PlayClickListener, which posts ScrollTask on the shared handler; ScrollTask then calls
 * scrollStep or resetScroll every 500 ms on the row held in scrollHolder, using scrollText.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zennolor.pasap.avn.asean.smartappcar.R;

import java.util.List;

public class FileListAdapter extends ArrayAdapter {
    final Activity activity;
    final List items;
    /**
     * Media type as in FileDataAccess: 0 images, 1 audio, 2 video. It picks the row icon and, in
     * ItemClickListener, the player to start.
     */
    int listType;
    String listMode, selectedFile, currentFolder;
    Intent launchIntent;
    MediaItem selectedItem;
    private String displayName;
    final Handler handler = new Handler();
    /**
     * Cleared by scrollStep at the end of the text and by resetScroll; ScrollTask stops
     * rescheduling once it reads false.
     */
    volatile boolean scrolling = true;
    private ViewHolder holder;
    private int iconRes;
    String scrollText;
    ViewHolder scrollHolder;
    boolean clickInProgress = false;
    Runnable scrollTask = new ScrollTask(this);
    /**
     * Only the second constructor sets this; the first leaves it false.
     */
    boolean fromFolderScreen;

    public FileListAdapter(Activity activity, List items, int intentid, String listMode, String
            selectedFile, String currentFolder) {
        super(activity, R.layout.list_item);
        this.listType = intentid;
        this.activity = activity;
        this.items = items;
        this.listMode = listMode;
        this.selectedFile = selectedFile;
        this.currentFolder = currentFolder;

        if (intentid == 1) {
            this.iconRes = R.drawable.ic_contextual_music_file;
        } else if (intentid == 2) {
            this.iconRes = R.drawable.ic_contextual_movie_file;
        } else if (intentid == 0) {
            this.iconRes = R.drawable.ic_contextual_photo_file;
        }
    }

    public FileListAdapter(Activity activity, List items, int intentid, String listMode, String
            selectedFile, String currentFolder, boolean fromFolderScreen) {
        super(activity, R.layout.list_item);
        this.listType = intentid;
        this.activity = activity;
        this.items = items;
        this.listMode = listMode;
        this.selectedFile = selectedFile;
        this.currentFolder = currentFolder;
        this.fromFolderScreen = fromFolderScreen;
        if (intentid == 1) {
            this.iconRes = R.drawable.ic_contextual_music_file;
        } else if (intentid == 2) {
            this.iconRes = R.drawable.ic_contextual_movie_file;
        } else if (intentid == 0) {
            this.iconRes = R.drawable.ic_contextual_photo_file;
        }
    }

    private void highlightSelected(int position) {

        // Works on the holder that getView has just built for this position. Nothing changes when
        // any of the checked values is null or the position is past the end.
        if (listMode != null && items != null && currentFolder != null && selectedFile != null && items.size() > position) {
            final String selectedFilePath = currentFolder + selectedFile;

            final String listedFilePath = ((MediaItem) items.get(position)).getPath()
                    + ((MediaItem) items.get(position)).getFileName();

            // Folder mode highlights the row whose path equals currentFolder. File mode highlights
            // the row whose path plus file name equals currentFolder plus selectedFile, e.g.
            // /sdcard/Music/ plus a.mp3.
            if ((listMode.contentEquals("ListFolder")
                    && currentFolder.contentEquals(((MediaItem) items.get(position)).getPath()))
                    || (listMode.contentEquals("ListFiles")
                    && selectedFilePath.contentEquals(listedFilePath))) {
                holder.titleView.setBackgroundColor(Color.rgb(240, 83, 2));
                holder.imageView.setBackgroundColor(Color.rgb(240, 83, 2));
                holder.imageView.setImageResource(iconRes);
            }
        }
    }

    public final MediaItem getFileItem(int position) {
        return items != null ? (MediaItem) items.get(position) : null;
    }

    public final void scrollStep() {
        final int scrollThreshold = 20;
        // Moves a 20-character window by one character per call. For a 25-character title, offsets
        // 1 to 5 show substring(1, 21) through substring(5, 25); at offset 5, 5 + 20 is not below
        // 25, so the full title returns and scrolling ends.
        if (scrollHolder.scrollOffset + scrollThreshold < scrollText.length()) {
            scrollHolder.scrollOffset += 1;
            scrollHolder.titleView.setText(scrollText.substring(scrollHolder.scrollOffset,
                    scrollHolder.scrollOffset + scrollThreshold));
            // The button turns 180 degrees on the first step and back at the end or in
            // resetScroll.
            if (scrollHolder.scrollOffset == 1) {
                scrollHolder.playButton.setRotation(scrollHolder.playButton.getRotation() + 180f);
            }
        } else {
            scrolling = false;
            scrollHolder.scrollOffset = 0;
            scrollHolder.titleView.setText(scrollText);
            scrollHolder.playButton.setRotation(scrollHolder.playButton.getRotation() + 180f);
            toggleDirection();
        }
    }

    public final void resetScroll() {
        // Acts only after a step has moved the text, which is also when the button was turned, so
        // the turn back stays paired.
        if (scrollHolder.scrollOffset > 0) {
            scrollHolder.scrollOffset = 0;
            scrollHolder.titleView.setText(scrollText);
            scrolling = false;
            scrollHolder.playButton.setRotation(scrollHolder.playButton.getRotation() + 180f);
        }
    }

    public final void toggleDirection() {
        // ScrollTask steps while this flag is true and calls resetScroll while it is false, so a
        // second tap during a scroll restores the title.
        scrollHolder.scrolling = !scrollHolder.scrolling;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getFileItem(position);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call. Its holder is stored as the row's tag, and
        // PlayClickListener reads that tag from the button's parent, so the button must stay a
        // direct child of the root RelativeLayout.
        View view = activity.getLayoutInflater().inflate(R.layout.list_item, null);
        holder = new ViewHolder(this);
        holder.imageView = view.findViewById(R.id.mediaSymbol);
        holder.titleView = view.findViewById(R.id.list_item_text);
        holder.playButton = view.findViewById(R.id.playsymbol);

        holder.imageView.setImageResource(iconRes);
        holder.titleView.setOnClickListener(new ItemClickListener(this));
        holder.playButton.setOnClickListener(new PlayClickListener(this));
        view.setTag(holder);

        displayName = ((MediaItem) items.get(position)).getFileName();
        // In file mode the extension is cut at the last dot before display; a name without a dot
        // is shown whole.
        if (listMode != null && listMode.contentEquals("ListFiles")) {
            int index = displayName.lastIndexOf('.');
            if (index >= 0) {
                displayName = displayName.substring(0, index);
            }
        }
        // Titles of at most 20 characters fit without scrolling, so their button is hidden;
        // song.mp3, for example, shows as song with no button.
        final int scrollThreshold = 20;
        if (displayName.length() <= scrollThreshold) {
            holder.playButton.setVisibility(View.INVISIBLE);
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(displayName);
        // ItemClickListener reads the MediaItem back from this tag, and PlayClickListener takes
        // the shown title from the button's tag set below.
        holder.titleView.setTag(items.get(position));

        highlightSelected(position);
        holder.playButton.setTag(displayName);

        return view;
    }

}
