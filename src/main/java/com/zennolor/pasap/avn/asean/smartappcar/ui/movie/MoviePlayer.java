package com.zennolor.pasap.avn.asean.smartappcar.ui.movie;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * MoviePlayer is a class designed to allow movie files to be played back through
 * a media player. There are several predefined buttons and a movie screen as well
 * as controls for advancing and closing the app.
 */
public class MoviePlayer extends BaseActivity implements TextureView.SurfaceTextureListener {

    private boolean fromAllFiles;
    private boolean fromFolder;
    private String sizeLabel = null;
    /** Flag to indicate whether or not the app is in full screen mode. */
    volatile boolean fullScreen = false;
    /** Flag to indicate whether or not the controls are locked. */
    private boolean controlsDisabled = false;
    /** Flag to indicate whether or not the lockout image is shown. */
    private boolean lockoutShown = false;
    /**
     * boolean to indicate whether or not the current video could not be played.
     */
    boolean hasError = false;
    /**
     * String holding the path of the current movie file.
     */
    private String currentPath = null;
    /**
     * boolean to indicate whether or not playback is to be restarted when the activity resumes.
     */
    private boolean resumePending = false;

    /** Thresholds compared with the primary index to show the lockout image and to lock the controls. */
    private int lowThreshold = 2;
    private int highThreshold = 8;

    /** Integer to hold the total number of media items in the playlist. */
    int itemCount = -1;
    /** String holding the path to the source folder. */
    private String folderPath = null;
    /** Index of the current item in the playlist. */
    Integer currentIndex = 0;

    final Handler handler = new Handler();
    final Runnable hideOverlayTask = new MovieHideControlsTask(this);
    private final ViewClickListener exitAction = new MovieBackClickListener(this);
    /** Listener for seek bar movement. */
    private final SeekBar.OnSeekBarChangeListener seekListener = new MovieSeekBarListener(this);
    /** Listener created to be passed to a media player. */
    private final MediaPlayer.OnCompletionListener completionListener = new MovieCompletionListener(this);
    /** Listener for video view click events */
    private final View.OnClickListener clickListener = new MovieVideoClickListener(this);
    /** Runnable for the progress updater. */
    final Runnable progressTask = new MovieProgressUpdater(this);
    /** List to hold all the media items that appear in the playlist. */
    List playlist = null;
    /** Variable to hold the video player's image. */
    private TextureView videoView = null;
    /** Image that appears over the screen when video playback is locked out. */
    private ImageView lockoutImage = null;
    /** Seek bar to track the current position in the video file. */
    private SeekBar progressBar = null;
    /** Seek bar to track the current position in the video file in full screen mode. */
    private SeekBar fullScreenSeekBar = null;
    /** Title shown in the action bar. */
    private TextView titleView = null;
    /** Overlay layout holding the full screen controls. */
    RelativeLayout overlayLayout = null;
    /** Textview to display the name of the file. */
    private TextView fileNameView = null;
    /** Textview to display the file size. */
    private TextView fileSizeView = null;
    /** Textview to display the playback time. */
    private TextView playbackTimeView = null;
    /** Textview to display the full screen playback time. */
    private TextView fullScreenTimeView = null;
    /** Button to start video playback. */
    private ImageButtonController playButton = null;
    /** Button to pause video playback. */
    private ImageButtonController pauseButton = null;
    /** Button to advance to the next video in the playlist. */
    private ImageButtonController nextButton = null;
    /** Button to return to the previous video in the playlist. */
    private ImageButtonController previousButton = null;
    /** Button to stop video playback and return to the start of the file. */
    private ImageButtonController stopButton = null;
    /** Button to stop video playback and return to the start of the file. */
    private ImageButtonController overlayStopButton = null;
    /** Button to start video playback. */
    private ImageButtonController overlayPlayButton = null;
    /** Button to pause video playback. */
    private ImageButtonController overlayPauseButton = null;
    /** Button to launch the music tab. */
    ImageButtonController musicTabButton = null;
    /** Button to launch the photo tab. */
    ImageButtonController photoTabButton = null;
    /** Button to open the movie folder browser. */
    ImageButtonController folderButton = null;
    /** Button to exit the player or leave full screen mode. */
    private ImageButtonController exitButton = null;
    /** ViewClickListener object for the play/start button. */
    private ViewClickListener playAction = null;
    /** ViewClickListener object for the pause button. */
    private ViewClickListener pauseAction = null;
    /** ViewClickListener object for the stop button. */
    private ViewClickListener stopAction = null;
    /** ViewClickListener object for the next button. */
    private ViewClickListener nextAction = null;
    /** ViewClickListener object for the previous button. */
    private ViewClickListener previousAction = null;
    /** ViewClickListener object for the folder display button. */
    private ViewClickListener folderAction = null;
    /** ViewClickListener object to handle the music tab button. */
    private ViewClickListener musicAction = null;
    /** ViewClickListener object to handle the photo tab button. */
    private ViewClickListener photoAction = null;
    /** Saved source position reference. Used for suspending and resuming playback. */
    private int savedPosition = 0;
    /** Surface to host the main video player output. */
    private Surface surface = null;
    /** Main media player object. */
    MediaPlayer mediaPlayer = null;
    private final String zeroTime = "00:00";

    private RelativeLayout actionBarLayout = null;
    /** Set when a control is used, so the overlay stays up for another 5 seconds. */
    boolean controlUsed = false;
    /** Media item loader handle. */
    private FileDataAccess mediaLoader;

    /**
     * Method to stretch the video view over the whole screen.
     */
    final void enterFullScreen() {

        fullScreen = true;
        videoView.setX(0);
        videoView.setY(0);

        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The video is sized to the full display metrics and placed at the origin, then brought to
        // the front above the controls.
        videoParams.width = outMetrics.widthPixels;
        videoParams.height = outMetrics.heightPixels;

        videoView.setLayoutParams(videoParams);
        videoView.bringToFront();

        exitButton.getButton().setImageResource(R.drawable.ic_action_exit);

    }

    /**
     * Method to update the Buttons from the enabled state to the disabled state, and vice-versa.
     */
    final void updateButtons() {

        // Play stays disabled while controls are locked, after an error, or when the playlist is
        // empty or not yet loaded (itemCount of -1).
        if (controlsDisabled || hasError || itemCount <= 0) {
            playButton.disable();
            overlayPlayButton.disable();
        } else {
            playButton.enable();
            overlayPlayButton.enable();
        }

        // The play buttons are brought back into view and the pause buttons hidden, so this also
        // resets the pause state on screen.
        overlayPlayButton.show();
        overlayPauseButton.hide();

        playButton.show();
        pauseButton.hide();
    }

    /**
     * Method to get the list of media items playable by a media player, and store them in the ArrayList. If the list is
     * empty, disable the playback keys and show the lockout image.
     */
    private void updatePlaylist() {

        itemCount = playlist.size();

        if (itemCount == 0) {

            disablePlaybackButtons();
            showLockout();

            folderButton.disable();
            updateButtons();
        }
    }

    /**
     * Method to resume video playback after another activity has stopped it.
     */
    private void resumePlayback() {

        // Playback is restored only when a player object still exists. onPause releases the player
        // but keeps the reference, and prepareMedia then replaces it with a new instance.
        if (mediaPlayer != null) {

            prepareMedia();

            if (mediaPlayer != null) {

                // The player returns to the position saved in onPause. Playback starts again only
                // if it was playing when the activity paused.
                mediaPlayer.seekTo(savedPosition);
                mediaPlayer.setOnCompletionListener(completionListener);
                if (resumePending) {
                    mediaPlayer.start();
                    pauseButton.getButton().bringToFront();
                    setOverlayVisible(false);
                }
            } else {
                updateProgress(0);
                updateButtons();
                setOverlayVisible(true);
            }
            handler.post(progressTask);
        }

        if (controlsDisabled) {
            pauseButton.disable();
        } else {
            pauseButton.enable();
        }
        // The resume request is consumed here, so it applies only once.
        resumePending = false;
    }

    /**
     * Method to validate the current file position. If the current file no longer exists, move on to the next one.
     */
    private void validateCurrentPath() {

        // A null currentPath, as with an empty playlist, counts as a missing file.
        File dFile = new File(currentPath == null ? "" : currentPath);
        if (!dFile.exists()) {

            currentPath = null;

            // With an empty playlist, the code falls back to the full file listing and clears the
            // folder source, so the player no longer treats the session as folder playback.
            if (playlist.size() == 0) {
                playlist = mediaLoader.listFiles(2);
                folderPath = null;
                fromFolder = false;
                fromAllFiles = true;
                updatePlaylist();
            } else {
                // The missing file is skipped by advancing to the next entry, wrapping to 0 past
                // the last item. The skipped entry stays in the playlist.
                currentIndex++;
                if (currentIndex >= itemCount) {
                    currentIndex = 0;
                }
            }

            updateFileInfo();
            resumePending = false;
            // A small nonzero offset is stored so that resumePlayback seeks slightly past the
            // start of the substituted file.
            savedPosition = 100;
            updateProgress(0);
        } else {

            // When the file still exists, the index is re-synced to where that path now sits in
            // the freshly loaded playlist, since the intent position may point to a different
            // entry. If the path is no longer listed, the old index is kept.
            int pathIndex = indexOfPath(currentPath);
            if (pathIndex >= 0) {
                currentIndex = pathIndex;
            }
            updateFileInfo();
        }
    }

    /**
     * Method to update the content view with new file information, including name and size.
     */
    private void updateFileInfo() {
        if (hasCurrentItem()) {
            // The size check here comes after get(currentIndex) has already run; the outer
            // hasCurrentItem check is what keeps this index in range.
            if (((MediaItem) playlist.get(currentIndex)).getFileName() != null && playlist.size() > 0) {
                // A name without a dot is shown whole.
                String fileName = ((MediaItem) playlist.get(currentIndex)).getFileName();
                int dotIndex = fileName.lastIndexOf('.');
                fileNameView.setText(dotIndex < 0 ? fileName : fileName.substring(0, dotIndex));

                // Setting the file size to the view
                File fileWithinMyDir = new File(((MediaItem) playlist.get(currentIndex)).getPath()
                        + ((MediaItem) playlist.get(currentIndex)).getFileName());
                String resFileSize = "";

                // The size is shown in whole mebibytes, truncated, so a file under 1048576 bytes
                // shows 0MB. A file that does not exist has length 0.
                long fileSize = fileWithinMyDir.length() / 1048576L;

                resFileSize = sizeLabel + " : " + fileSize + "MB";

                fileSizeView.setText(resFileSize);

                if (fullScreen) {
                    titleView.setText(fileNameView.getText());
                }

                // The current path is rebuilt from the playlist entry as directory plus file name,
                // which is the same form indexOfPath matches against.
                currentPath = ((MediaItem) playlist.get(currentIndex)).getPath()
                        + ((MediaItem) playlist.get(currentIndex)).getFileName();

            }
        } else {
            fileNameView.setText(getString(R.string.defaut_artist_name));
            fileSizeView.setText("");
        }
    }

    /**
     * Method to determine if there is currently a media item.
     * 
     * @return Boolean True if the current index lies within the playlist.
     */
    final boolean hasCurrentItem() {
        // This only checks the upper bound, so currentIndex is expected never to go negative. It
        // is true only while the index is less than the playlist size.
        return (playlist.size() > currentIndex);
    }

    /**
     * Method to disable all playback buttons.
     */
    private void disablePlaybackButtons() {

        playButton.disable();
        pauseButton.disable();
        nextButton.disable();
        previousButton.disable();
        setStopControls(true);

    }

    /**
     * Method to disable the playback and tab buttons.
     */
    private void lockControls() {

        if (!controlsDisabled) {
            // Playback buttons are disabled here only when there are items, because updatePlaylist
            // already disables them for an empty list.
            if (itemCount > 0) {
                disablePlaybackButtons();
            }
            musicTabButton.disable();
            photoTabButton.disable();
            folderButton.disable();

            controlsDisabled = true;
        }
    }

    /**
     * Method to enable the playback and tab buttons again.
     */
    private void unlockControls() {

        if (controlsDisabled) {

            if (itemCount > 0) {
                if (!hasError) {
                    playButton.enable();
                    overlayPlayButton.enable();
                }
                pauseButton.enable();
                nextButton.enable();
                previousButton.enable();
            }
            musicTabButton.enable();
            photoTabButton.enable();
            folderButton.enable();

            controlsDisabled = false;
            try {
                // After unlocking, stop is enabled only if the player is actually playing. A
                // released player can throw IllegalStateException from isPlaying, so that case is
                // logged and falls through to disabling stop.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    setStopControls(false);
                    return;
                }
            } catch (IllegalStateException e) {
                DALog.logError(getTag(), "error in releasebuttons::" + e.toString());
            }
            setStopControls(true);
        }
    }

    /** Method to show a lockout image. */
    private void showLockout() {

        if (!lockoutShown) {
            // The video has to leave full screen before it is hidden, so that the inline layout is
            // restored underneath the lockout image.
            if (fullScreen) {
                restoreInlineVideo();
            }
            videoView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            lockoutImage.setVisibility(View.VISIBLE);
            lockoutShown = true;
        }
    }

    /** Method to hide the lockout image. */
    private void hideLockout() {

        if (lockoutShown) {
            lockoutImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            lockoutShown = false;
        }
    }

    /**
     * Method to handle errors generated by the media player.
     */
    private void showError() {

        hasError = true;
        updateButtons();
        setStopControls(true);

        String toastMessage = this.getString(R.string.video_error);
        DALog.logClass(toastMessage);
    }

    /**
     * Method to update the progress bar with new progress information.
     * 
     * @param percent
     *            Integer value to determine the track playback position.
     */
    final void updateProgress(int percent) {

        int position = 0;

        // A zero or negative position, or no player, resets both time labels and both seek bars to
        // the start.
        if (percent > 0 && mediaPlayer != null) {

            // Here the argument is treated as a position in milliseconds, not as a percent, and it
            // is converted to a 0..100 bar value against the current duration. The same value is
            // formatted as the playback time below.
            position = toPercent(percent, mediaPlayer.getDuration());

            fullScreenTimeView.setText(formatTime(percent));
            playbackTimeView.setText(formatTime(percent));

        } else {

            fullScreenTimeView.setText(zeroTime);
            playbackTimeView.setText(zeroTime);

        }

        progressBar.setProgress(position);
        fullScreenSeekBar.setProgress(position);
    }

    private String formatTime(int timeInMilliSeconds) {
        return DAUtil.formatDuration(timeInMilliSeconds);
    }

    /**
     * Method to return the millisecond value at a given position in a given duration.
     * 
     * @param percent
     *            Integer value indicating the playback position percent value.
     * @param duration
     *            Integer value indicating the track duration.
     */
    int percentToMillis(int percent, int duration) {
        Double ratio = percent / 100D;
        // The duration is cut to whole seconds before scaling, so the result is always a multiple
        // of 1000 ms; for example 50 percent of 125700 ms gives 125 * 0.5 = 62.5 s, which becomes
        // 62000 ms.
        Double seconds = (double) (duration / 1000) * ratio;
        return seconds.intValue() * 1000;
    }

    /**
     * Method to return the playback position percent value from the position and duration in milliseconds.
     * 
     * @param position
     *            Integer value indicating the position in milliseconds.
     * @param duration
     *            Integer value indicating the track duration.
     */
    private int toPercent(long position, long duration) {

        // Whole seconds are divided as ints before the widening, so the ratio truncates to whole
        // seconds; for example 90500 ms of a 181000 ms track gives 90 / 181 = 0.497, which is 49
        // percent. A track shorter than one second makes the divisor zero, and a double division
        // by zero yields infinity or NaN rather than throwing.
        Double ratio = (double) (int) (position / 1000) / (int) (duration / 1000);
        Double percent = ratio * 100.0;

        return percent.intValue();
    }

    /**
     * Method to find the playlist index of a given path.
     * 
     * @param targetPath
     *            String representation of the path to be matched
     */
    private int indexOfPath(String targetPath) {
        for (int index = 0; index < playlist.size(); index++) {
            if (targetPath.equals(((MediaItem) playlist.get(index)).getPath()
                    + ((MediaItem) playlist.get(index)).getFileName())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Method to instantiate the ViewClickListener objects for the buttons.
     */
    private void createListeners() {

        playAction = new MoviePlayClickListener(this);
        pauseAction = new MoviePauseClickListener(this);
        stopAction = new MovieRewindClickListener(this);
        nextAction = new MovieNextClickListener(this);
        previousAction = new MoviePreviousClickListener(this);
        folderAction = new MoviePlaylistClickListener(this);
        musicAction = new MovieMusicButtonListener(this);
        photoAction = new MoviePhotoButtonListener(this);
    }

    /** Method to show or hide the control overlay when full screen is enabled. */
    void setOverlayVisible(Boolean visible) {

        if (visible) {
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.bringToFront();
            actionBarLayout.setVisibility(View.VISIBLE);
            actionBarLayout.bringToFront();
            titleView.setText(fileNameView.getText());
            // The overlay hides itself 5 seconds after being shown, unless a later hide call
            // removes the pending task first.
            handler.postDelayed(hideOverlayTask, 5000);
        } else {
            overlayLayout.setVisibility(View.INVISIBLE);
            // The action bar stays visible when inline and hides only in full screen.
            if (fullScreen) {
                actionBarLayout.setVisibility(View.INVISIBLE);
            }
            /**to remove the hide overlay task from message queue.*/
            handler.removeCallbacks(hideOverlayTask);
        }

    }

    void setStopControls(boolean disable) {

        // Enabling stop is ignored while the controls are locked, but disabling always happens.
        if (disable) {
            overlayStopButton.disable();
            stopButton.disable();
        } else if (!controlsDisabled) {
            overlayStopButton.enable();
            stopButton.enable();
        }

    }

    /**
     * Method to move on to the next track. If the current track is the last item, return to the beginning of the
     * playlist.
     */
    private void skipNext(int what) {
        /** Boolean encountered error */
        boolean encounteredError = true;

        // Keeps the overlay up for another cycle of the hide task, as the next button does.
        controlUsed = true;

        if (hasCurrentItem()) {

            currentIndex++;

            // Going past the last item wraps back to the first entry.
            if (currentIndex >= itemCount) {
                currentIndex = 0;
            }
            changePath();
            resetVideo();
            startPlayback();
            encounteredError = false;
        }

        // The service is told whether the skip failed: arg2 is 1 when there was no current item,
        // otherwise 0. The original request code is passed back in arg1.
        sendToService(Message.obtain(null, 57, what, encounteredError ? 1 : 0));
    }

    /**
     * Method to move on to the previous track. If the current track is the first item, advance to the end of the
     * playlist.
     */
    private void skipPrevious(int what) {

        /** Boolean encountered error */
        boolean encounteredError = true;

        controlUsed = true;

        if (hasCurrentItem()) {
            // Going back from the first item wraps to the last one: the index is first set to
            // itemCount, then decremented to itemCount - 1.
            if (currentIndex == 0) {
                currentIndex = itemCount;
            }

            currentIndex--;

            changePath();
            resetVideo();
            startPlayback();

            encounteredError = false;
        }

        sendToService(Message.obtain(null, 57, what, encounteredError ? 1 : 0));
    }

    /** Method to load the current source into the media player. */
    final void changePath() {

        updateFileInfo();

        try {

            // prepareMedia already loads currentPath; the reset and reload below then load it a
            // second time.
            if (mediaPlayer == null) {
                prepareMedia();
            }
            if (mediaPlayer != null) {
                // The error flag is cleared before the new file loads; an IOException from this
                // load sets it again through showError.
                hasError = false;
                // The player must be reset before setDataSource, because setting a data source on
                // an already prepared player throws IllegalStateException. prepare() is
                // synchronous and blocks the UI thread until the file has been opened.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepare();
            }
        } catch (IllegalStateException e) {
            DALog.logError(getTag(), "changePath" + e.toString());
        } catch (IOException e) {
            showError();
        }
    }

    /** Method to start playback and update buttons accordingly. */
    final void startPlayback() {

        if (mediaPlayer != null && !hasError) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(completionListener);
            setStopControls(false);
            overlayPlayButton.hide();
            overlayPauseButton.show();

            playButton.hide();
            pauseButton.show();
            handler.post(progressTask);
        }
    }

    /** Method to pause playback. */
    final void pausePlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            DALog.logError(getTag(), e.toString());
        }

    }

    /** Method to prepare the current media item for playback. */
    private void prepareMedia() {

        // Validation can change currentPath, or set it to null when the playlist had no usable
        // file.
        validateCurrentPath();
        if (currentPath != null) {
            // A player from an earlier prepare is released before it is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // MediaPlayer.create returns an already prepared player, or null on failure. A null
            // result falls through to showError.
            mediaPlayer = MediaPlayer.create(MoviePlayer.this, Uri.parse(currentPath));

            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnErrorListener(new MovieErrorListener(this));
                return;
            }
        }

        showError();
    }

    /** Method to reset playback to the beginning of the current track. */
    final void resetVideo() {
        // The progress updater is stopped first so it cannot overwrite the zeroed progress shown
        // below.
        handler.removeCallbacks(progressTask);

        if (mediaPlayer != null && !hasError) {
            try {
                // The player is started, sought to 0, and then paused after 100 ms so that the
                // first frame is rendered on the surface. This sleep blocks the UI thread.
                mediaPlayer.start();
                mediaPlayer.seekTo(0);
                Thread.sleep(100);
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                DALog.logError(getTag(), "resetVideo" + e.toString());
            } catch (InterruptedException e) {
                DALog.logError(getTag(), "resetVideo" + e.toString());
            }
        }
        updateProgress(0);
        updateButtons();
        setOverlayVisible(true);
    }

    /** Method to initialize the control buttons. */
    private void initControls() {

        nextButton = new ImageButtonController(findViewById(R.id.btnMvpNext), this, 1, 1,
                R.drawable.btn_next_transparent_active, R.drawable.btn_next_transparent_pressed,
                R.drawable.btn_next_transparent_active, R.drawable.btn_next_transparent_disable, nextAction);

        stopButton = new ImageButtonController(findViewById(R.id.btnMvpStop), this, 1, 1,
                R.drawable.btn_stop_small_active, R.drawable.btn_stop_small_pressed,
                R.drawable.btn_stop_small_active, R.drawable.btn_stop_small_disabled, stopAction);

        playButton = new ImageButtonController(findViewById(R.id.btnMvpPlay), this, 1, 1,
                R.drawable.btn_play_transparent_active, R.drawable.btn_play_transparent_pressed,
                R.drawable.btn_play_transparent_active, R.drawable.btn_play_transparent_disable, playAction);

        pauseButton = new ImageButtonController(findViewById(R.id.btnMvpPause), this, 1, 1,
                R.drawable.btn_pause_active, R.drawable.btn_pause_pressed,
                R.drawable.btn_pause_active, R.drawable.btn_pause_disabled, pauseAction);

        previousButton = new ImageButtonController(findViewById(R.id.btnMvpPrev), this, 1, 1,
                R.drawable.btn_previous_transparent_active, R.drawable.btn_previous_transparent_pressed,
                R.drawable.btn_previous_transparent_active, R.drawable.btn_previous_transparent_disable,
                previousAction);

        folderButton = new ImageButtonController(findViewById(R.id.btnMvpFolders), this, 1, 1,
                R.drawable.btn_moviefolder_browse_active, R.drawable.btn_moviefolder_browse_pressed,
                R.drawable.btn_moviefolder_browse_active, R.drawable.btn_moviefolder_browse_disabled, folderAction);

        musicTabButton = new ImageButtonController(findViewById(R.id.btnMvpMusic), this, 1, 1,
                R.drawable.ic_tab_music_enabled, R.drawable.ic_tab_music_active, R.drawable.ic_tab_music_enabled,
                R.drawable.ic_tab_music_enabled, musicAction);

        photoTabButton = new ImageButtonController(findViewById(R.id.btnMvpPhoto), this, 1, 1,
                R.drawable.ic_tab_photo_enabled, R.drawable.ic_tab_photo_active, R.drawable.ic_tab_photo_enabled,
                R.drawable.ic_tab_photo_enabled, photoAction);

        exitButton = new ImageButtonController(findViewById(R.id.btnMvpExit), this, 1, 1,
                R.drawable.ic_action_logout, R.drawable.ic_action_logout, R.drawable.ic_action_logout,
                R.drawable.ic_action_logout, exitAction);

        initOverlayControls();
    }

    private void initOverlayControls() {

        new ImageButtonController(findViewById(R.id.mvpfNext), this, 1, 1,
                R.drawable.btn_next_transparent_active, R.drawable.btn_next_transparent_pressed,
                R.drawable.btn_next_transparent_active, R.drawable.btn_next_transparent_disable, nextAction);

        overlayStopButton = new ImageButtonController(findViewById(R.id.mvpfStop), this, 1, 1,
                R.drawable.btn_stop_transparent_active, R.drawable.btn_stop_transparent_pressed,
                R.drawable.btn_stop_transparent_active, R.drawable.btn_stop_transparent_disabled, stopAction);

        overlayPlayButton = new ImageButtonController(findViewById(R.id.mvpfPlay), this, 1, 1,
                R.drawable.btn_play_transparent_active, R.drawable.btn_play_transparent_pressed,
                R.drawable.btn_play_transparent_active, R.drawable.btn_play_transparent_disable, playAction);

        overlayPauseButton = new ImageButtonController(findViewById(R.id.mvpfPause), this, 1, 1,
                R.drawable.btn_pause_transparent_active, R.drawable.btn_pause_transparent_pressed,
                R.drawable.btn_pause_transparent_active, R.drawable.btn_pause_transparent_disable, pauseAction);

        new ImageButtonController(findViewById(R.id.mvpfPrev), this, 1, 1,
                R.drawable.btn_previous_transparent_active, R.drawable.btn_previous_transparent_pressed,
                R.drawable.btn_previous_transparent_active, R.drawable.btn_previous_transparent_disable,
                previousAction);
    }

    /** Method to change the app from full screen to the design default. */
    final void restoreInlineVideo() {

        fullScreen = false;

        int[] metrix = new int[2];
        // The inline video is sized and positioned to exactly cover the lockout image, which acts
        // as the placeholder for its inline frame.
        lockoutImage.getLocationOnScreen(metrix);

        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        videoParams.width = lockoutImage.getWidth();
        videoParams.height = lockoutImage.getHeight();

        videoView.setLayoutParams(videoParams);

        videoView.setX(metrix[0]);
        videoView.setY(metrix[1]);

        videoView.bringToFront();
        // The progress updater is restarted here because leaving full screen does not pause
        // playback.
        handler.post(progressTask);

        titleView.setText(R.string.MovieButton);

        overlayLayout.setVisibility(View.INVISIBLE);
        actionBarLayout.setVisibility(View.VISIBLE);
        actionBarLayout.bringToFront();
        /**Set the exit option to back option*/
        exitButton.getButton().setImageResource(R.drawable.ic_action_logout);

    }

    @Override
    protected final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                pausePlayback();
                break;
            case 5:
                skipNext(message.arg1);
                break;
            case 6:
                skipPrevious(message.arg1);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initViews() {

        if (itemCount > 0) {
            // The video is shown only when the primary index is at or below the low threshold and
            // the secondary index is not 2; otherwise the lockout image covers it. This check is
            // skipped when the playlist is empty, because updatePlaylist has already shown the
            // lockout.
            if (getPrimaryIndex() <= lowThreshold && getSecondaryIndex() != 2) {
                hideLockout();
            } else {
                showLockout();
            }
        }

        // Controls lock above the high threshold. Primary index values between the two thresholds
        // lock out the video while keeping the controls usable.
        if (getPrimaryIndex() > highThreshold) {
            lockControls();
        } else {
            unlockControls();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (resultCode) {
            // Result code 10 from a child activity is passed up and this player is closed too, so
            // the whole chain unwinds.
            case 10:

                setResult(10);
                finish();

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_movie_player);

        sizeLabel = getString(R.string.size);
        videoView = findViewById(R.id.vvwNormal);
        videoView.setSurfaceTextureListener(this);
        progressBar = findViewById(R.id.movie_progressBar);
        fullScreenSeekBar = findViewById(R.id.fsSeekbar);
        fileNameView = findViewById(R.id.mvFileName);
        playbackTimeView = findViewById(R.id.mvPlayback);
        fullScreenTimeView = findViewById(R.id.fsTime);
        lockoutImage = findViewById(R.id.lockoutImage);
        fileSizeView = findViewById(R.id.mvfileSize);

        actionBarLayout = findViewById(R.id.actionbar);
        overlayLayout = findViewById(R.id.mvpf_overlay);
        titleView = findViewById(R.id.apptitle);

        createListeners();
        initControls();
        bindSeekBar(R.id.mvpVolseek);
        bindSeekBar(R.id.fsVolBar);

        progressBar.setOnSeekBarChangeListener(seekListener);
        fullScreenSeekBar.setOnSeekBarChangeListener(seekListener);

        videoView.setOnClickListener(clickListener);

    }

    @Override
    protected final void onPause() {

        handler.removeCallbacks(progressTask);

        if (mediaPlayer != null) {
            try {
                // The completion listener is detached first so that reset and release cannot
                // trigger the next-track logic.
                mediaPlayer.setOnCompletionListener(null);
                if (!hasError) {
                    // Position and play state are saved only when no error occurred. After an
                    // error the player is released without being reset.
                    savedPosition = mediaPlayer.getCurrentPosition();

                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        resumePending = true;
                    }
                    mediaPlayer.reset();
                }
                // The reference is not set to null after release, so resumePlayback still sees a
                // non-null player and rebuilds it.
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                DALog.logError(getTag(), "onPause" + e.toString());
            }
        }
        videoView.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();

        folderButton.setNormal();
        musicTabButton.setNormal();
        photoTabButton.setNormal();

        // While a warning is showing, the pending automatic restart is cancelled.
        if (isWarningShowing()) {
            resumePending = false;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor ed = prefs.edit();
        // The default preferences record which media type is active, and commit writes the change
        // synchronously.
        ed.putInt("media", 2);
        ed.commit();

        mediaLoader = new FileDataAccess(this);

        folderPath = getIntent().getStringExtra("path");
        currentIndex = getIntent().getIntExtra("position", 0);

        fromAllFiles = getIntent().getBooleanExtra("fromAllListFiles", false);
        fromFolder = getIntent().getBooleanExtra("fromFolderScreen", false);
        /*
         * this is to handle the change if we pick a folder (not allfiles)
         */
        if ((folderPath != null && !fromAllFiles) || (folderPath != null && fromFolder)) {
            playlist = mediaLoader.listFilesInFolder(folderPath, 2);
        } else {
            playlist = mediaLoader.listFiles(2);

        }
        updatePlaylist();
        // The playlist must be loaded before this call, because resume validates the path against
        // it.
        resumePlayback();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        // A new Surface is made each time the texture becomes available, and later loads in
        // changePath and prepareMedia attach this surface.
        surface = new Surface(surfaceTexture);

        if (lockoutShown && videoView.getVisibility() != View.INVISIBLE) {
            videoView.setVisibility(View.INVISIBLE);
        }

        updateFileInfo();
        // The order matters here: the file info is loaded, then the player is created, then the
        // first frame is shown paused, and then the view is returned to inline size.
        prepareMedia();
        resetVideo();
        restoreInlineVideo();
        videoView.setOpaque(false);

        // Playback starts automatically only when the activity was opened with a folder path.
        if (folderPath != null) {
            startPlayback();
        }

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
