/*
 * Music player screen that controls a background playback service through Messengers and shows its
 * state. onCreate sets up views and buttons and reads the launch extras. Each onResume binds the
 * service, picks a playlist (one folder or the whole library) and, when a service messenger is
 * set, sends the chosen track and start position; onStop unbinds. Replies from the service reach
 * MusicPlayerHandler through playerReplyMessenger, which updates fields such as duration and
 * playPosition and refreshes the now-playing text via updateNowPlaying. Button listeners and the
 * connection object work directly on package-visible fields of this class. The service messenger
 * and the playing flag are static, so every instance shares them.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.BackgroundPlayer;
import com.zennolor.pasap.avn.asean.smartappcar.service.music.TrackBundles;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.util.List;
import java.util.Locale;

public class MusicPlayer extends BaseActivity {
	/**
	 * Track length as reported by message 17 from the service, treated as milliseconds by
	 * calcPercent; updateNowPlaying compares positions against it.
	 */
	int duration;
	boolean playerServiceBound;
	/**
	 * Shared by all instances; MusicPlayerHandler sets it true on message 1 and false on message
	 * 2.
	 */
	static boolean playing = false;
	/**
	 * Set by MusicPlayerConnection when the service connects and cleared on disconnect; every send
	 * method checks it for null and only logs when it is unset.
	 */
	static Messenger playerServiceMessenger = null;
	BackgroundPlayer player;

	SeekBar progressBar;
	TextView playBackTime;
	private TextView fileNameView;
	private TextView fileExtensionView;
	private TextView artistView;

	ImageButtonController folderButton;
	ImageButtonController photoButton;
	ImageButtonController movieButton;
	ImageButtonController randomButton;
	ImageButtonController randomFolderButton;
	ImageButtonController randomAllFoldersButton;
	ImageButtonController previousSongButton;
	ImageButtonController nextSongButton;
	ImageButtonController pauseSongButton;
	ImageButtonController playSongButton;
	ImageButtonController repeatButton;
	ImageButtonController repeatReenableButton;

	ImageButtonController repeatFolderButton;
	/**
	 * MediaItem list for the chosen folder or the whole library, rebuilt on each onResume;
	 * handleMessage treats null or empty as having nothing to play.
	 */
	private List playlist;

	private String folderPath;
	/**
	 * 0 before the first lockout check, 1 while controls are locked, 2 while they are enabled;
	 * initViews acts only when this value changes.
	 */
	private int lockoutState = 0;
	/**
	 * Playlist size from the last onResume; 0 makes initViews do nothing and stops message 2 from
	 * selecting the play button.
	 */
	int trackCount = 0;

	/**
	 * Last position from message 15; message 13 passes it to updateNowPlaying.
	 */
	int playPosition;
	private int startPosition = 0;
	/**
	 * True while the start position from the latest intent still has to be sent as command 20;
	 * cleared once it is sent.
	 */
	private boolean needsInit = false;
	String currentFolderPath = null;
	String currentFileName = null;
	private String currentArtist = null;
	Bundle messageData;
	private Bundle trackBundle;

	final Handler uiHandler = new Handler();
	private String unknownArtist = null;

	private boolean fromAllListFiles;

	private boolean fromFolderScreen;

	/**
	 * Method to calculate the Percentage of Duration
	 */
	int calcPercent(final long current, final long total) {
		// Whole seconds are divided before scaling, so fractions of a second are dropped: 95,500
		// ms of 200,000 ms gives 95/200, which is 47. If total is under 1000 ms, totalSeconds is
		// 0; the double division then yields NaN or infinity, and the cast maps those to 0 or
		// Integer.MAX_VALUE.
		int currentSeconds = (int) (current / 1000L);
		int totalSeconds = (int) (total / 1000L);

		return (int) ((double) currentSeconds / (double) totalSeconds * 100.0d);
	}

	/**
	 * Given to the service as replyTo, so the service's answers are handled by MusicPlayerHandler
	 * on the thread that built this activity.
	 */
	@SuppressLint("HandlerLeak")
	final Messenger playerReplyMessenger = new Messenger(new MusicPlayerHandler(this));

	/**
	 * Inverse of calcPercent at whole-second precision: a duration of 200,500 ms at 50 percent
	 * gives 200 seconds, then 100.0, then 100,000 ms, and the leftover 500 ms is dropped.
	 */
	int percentToMillis(int percent, int duration) {
		int seconds = (int) (duration / 1000);
		return (int) (seconds * ((double) percent / 100.0d)) * 1000;
	}

	/**
	 * @return the number of elements as an integer or 0 for null lists.
	 */
	private final int listSize(final List list) {

		return list == null ? 0 : list.size();
	}

	// Different Method to Send msgs to service
	private void sendCommand(final int command, final int requestID) {
		// requestID travels in arg1, with arg2 set to 0 and no reply messenger; a failed send is
		// logged and not retried.
		if (playerServiceMessenger != null) {
			try {
				playerServiceMessenger.send(Message.obtain(null, command, requestID, 0));
			} catch (final RemoteException e) {
				DALog.logError(getTag(), e.toString());
			}
		} else {
		    DALog.logDebug("MusicPlayer", "mService is Null");
		}

	}

	private void sendCommandData(final int command, final Bundle data) {
		if (playerServiceMessenger != null) {
			try {
				// A fresh Message is built so the Bundle can be attached as its data; what is the
				// only other field set.
				Message msg = new Message();
				msg.what = command;
				msg.setData(data);
				playerServiceMessenger.send(msg);
			} catch (final RemoteException e) {
				DALog.logError(getTag(), e.toString());
			}
		} else {
		    DALog.logDebug("MusicPlayer", "mService is Null");
		}

	}

	/**
	 * Method to send the message to Servvice
	 */
	void sendCommandReply(final int command, final Messenger replyMessenger) {
		if (playerServiceMessenger != null) {
			try {
				Message msg = new Message();
				msg.what = command;
				// replyTo lets the service answer through the given Messenger;
				// MusicPlayerConnection uses this with command 18 and playerReplyMessenger.
				msg.replyTo = replyMessenger;
				playerServiceMessenger.send(msg);
			} catch (final RemoteException e) {
                DALog.logError(getTag(), e.toString());

			}
		} else {
		    DALog.logDebug("MusicPlayer", "mService is Null");
		}

	}

	void sendCommandReplyArg(final int command, final Messenger replyMessenger, int arg1) {
		if (playerServiceMessenger != null) {

			try {
				Message msg = new Message();
				msg.what = command;
				// arg1 carries the caller's value next to the reply messenger.
				msg.arg1 = arg1;
				msg.replyTo = replyMessenger;
				playerServiceMessenger.send(msg);
			} catch (final RemoteException e) {
				// There is nothing special we need to do if the service has
				// crashed.
                DALog.logError(getTag(), e.toString());
			}
		} else {
		    DALog.logDebug("MusicPlayer", "mService is Null");
		}

	}

	/**
	 * Method to update playbackData
	 */
	void updateNowPlaying(final String folderPath, final String fileName, final int currentPosition) {
		// Removing the callback before posting keeps a single progressUpdater pending, and each
		// call restarts its 100 ms delay.
		uiHandler.removeCallbacks(progressUpdater);
		uiHandler.postDelayed(progressUpdater, 100);
		if (fileName != null) {
			// For "track01.flac" the last dot is at 7, so the extension view shows FLAC and the
			// name view shows "track01". The part before the dot is cut to 20 characters. With no
			// dot, index is -1, so the extension view shows the whole name and the name view is
			// empty.
			int index = fileName.lastIndexOf('.');
			fileExtensionView.setText(fileName.substring(index + 1).toUpperCase(Locale.US));
			int lastDotPosition = index;
			if (lastDotPosition >= 20) {
				lastDotPosition = 20;
			}
			fileNameView.setText(fileName.substring(0, Math.max(lastDotPosition, 0)));

		} else {
			fileNameView.setText("");
			fileExtensionView.setText(getString(R.string.default_file_name));

		}

		// When the position equals the duration, the display resets to 0:00 and 0 percent instead
		// of showing a full bar.
		if (!(currentPosition == duration)) {
			int percentg = calcPercent(currentPosition, duration);

			// A negative percent leaves both the time text and the bar unchanged.
			if (percentg >= 0) {
				playBackTime.setText("" + formatTime(currentPosition));

				/**
				 * Try to set progress max with every broadcast.
				 */
				progressBar.setMax(100);
				progressBar.setProgress(percentg);

			}
		} else {
			playBackTime.setText("0:00");
			progressBar.setProgress(0);
		}

		// Looks up the MediaStore row whose file path equals folderPath followed by fileName; no
		// separator is added, so the two must join into the full path for a row to match.
		final Cursor cursorArtist = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "artist", "duration" }, "_data= ?",
				new String[] { folderPath + fileName }, null);

		if (cursorArtist.moveToNext()) {
			try {
				currentArtist = cursorArtist.getString(cursorArtist.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				// The view gets at most 20 characters; afterwards the field is reset from the
				// cursor to the full name.
				if (currentArtist.length() >= 20) {
					currentArtist = currentArtist.substring(0, 20);
				}

				// Artist names containing "Unknown" or "unknown" are replaced by the default
				// artist string from resources.
				if (currentArtist.contains("Unknown") || currentArtist.contains("unknown")) {
					artistView.setText(unknownArtist);

				} else {
					artistView.setText(currentArtist);
				}
				
				currentArtist = cursorArtist.getString(cursorArtist.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			} catch (Exception e) {
				DALog.logError(getTag(), "MediaStore API Error");
			}

		} else {
			// With no matching row, both the view and the field fall back to the default artist
			// string.
			artistView.setText(unknownArtist);
			currentArtist = unknownArtist;
		}
		// Reached whether or not reading the artist threw, since that exception is caught above.
		cursorArtist.close();
	}

	final void sendSimpleCommand(final int command) {
		if (playerServiceMessenger != null) {
			try {

				// Only what is set; arg1, arg2 and replyTo keep their defaults.
				playerServiceMessenger.send(Message.obtain(null, command));

			} catch (final RemoteException e) {
				DALog.logError(getTag(), e.toString());
			}
		} else {
		    DALog.logDebug("MusicPlayer", "mService is Null");
		}

	}

	/**
	 * Method to Format the Duration
	 */
	final String formatTime(int position) {
	    return DAUtil.formatDuration(position);
	}

	// Binds to the background player service.
	private void bindPlayerService() {
		bindService(new Intent(this, BackgroundPlayer.class), playerServiceConnection, Context.BIND_AUTO_CREATE);

	}

	// Notifies the service and unbinds from it.
	private void unbindPlayerService() {
		// Command 19 goes out before unbinding while the messenger is still set. playerServiceBound is
		// cleared even if unbinding throws.
		if (playerServiceBound) {
			if (playerServiceMessenger != null) {
				try {
					sendSimpleCommand(19);
					unbindService(playerServiceConnection);
				} catch (Exception e) {
					DALog.logError(getTag(), e.toString());
				}
			}
			playerServiceBound = false;
		}
	}

	// Disables the folder, repeat, random and playback controls.
	private void disableControls() {
		// Photo and movie buttons are left as they are here; only the lockout branch of initViews
		// disables them.
		folderButton.disable();
		repeatButton.disable();
		repeatReenableButton.disable();

		repeatFolderButton.disable();
		randomButton.disable();
		randomFolderButton.disable();
		randomAllFoldersButton.disable();
		previousSongButton.disable();
		nextSongButton.disable();
		pauseSongButton.disable();
		playSongButton.disable();

	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
                // Remote next-track request with a request id in arg1. It answers with message 57,
                // carrying the id in arg1 and 3 in arg2 when the service is unbound, or 1 when the
                // playlist is empty. Otherwise a RemoteNextSongTask runs 100 ms later with the id.
                case 5: {

			int param = msg.arg1;

			if (!playerServiceBound) {
				sendToService(Message.obtain(null, 57, param, 3));
			} else if (playlist == null || playlist.size() == 0) {
				sendToService(Message.obtain(null, 57, param, 1));
			} else {

				new Handler().postDelayed(new RemoteNextSongTask(this, param), 100);
			}
			break;
		}
		// Same checks and replies as case 5, but the id goes to RemotePreviousSongTask for the
		// previous track.
		case 6: {

			int param = msg.arg1;

			if (!playerServiceBound) {
				sendToService(Message.obtain(null, 57, param, 3));
			} else if (playlist == null || playlist.size() == 0) {
				sendToService(Message.obtain(null, 57, param, 1));
			} else {

				new Handler().postDelayed(new RemotePreviousSongTask(this, param), 100);
			}

			break;
		}

		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		// An empty playlist skips the lockout logic; onResume has already disabled the controls in
		// that case.
		if (trackCount != 0) {
			// Above 8 the photo and movie buttons are disabled as well; the other branch
			// re-enables every control, including those two.
			if (getPrimaryIndex() > 8) {
				if (lockoutState != 1) {
					lockoutState = 1;
					DALog.logError("Test", "enable lockout");
					disableControls();
					photoButton.disable();
					movieButton.disable();
				}

			} else {
				if (lockoutState != 2) {
					lockoutState = 2;
					DALog.logError("Test", "disable lockout");
					folderButton.enable();
					photoButton.enable();
					movieButton.enable();
					repeatButton.enable();
					repeatReenableButton.enable();

					repeatFolderButton.enable();
					randomButton.enable();
					randomFolderButton.enable();
					randomAllFoldersButton.enable();
					nextSongButton.enable();
					previousSongButton.enable();
					playSongButton.enable();
					pauseSongButton.enable();

				}

			}
		}

	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result 10 from a child screen is passed on to this screen's caller, and this screen
		// closes; other results only reach the base class.
		switch (resultCode) {
		case 10:
			setResult(10);
			finish();
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_player);
		unknownArtist = getString(R.string.defaut_artist_name);

		fileNameView = findViewById(R.id.file_name);
		fileExtensionView = findViewById(R.id.fileExtension);
		artistView = findViewById(R.id.artist_name);
		progressBar = findViewById(R.id.music_progressBar);
		playBackTime = findViewById(R.id.play_back_time);

		// Reads path, position and source flags from the launch intent through the same code that
		// handles later intents.
		onNewIntent(getIntent());

		// Without a path, the first resume sends no start position, the media index is refreshed,
		// and the bar gets max 0 until later code sets it to 100.
		if (folderPath == null) {
			needsInit = false;

			new FileDataAccess(this).refreshMediaIndex(1);
			progressBar.setMax(0);
		} else {
			needsInit = true;
		}

		bindSeekBar(R.id.mpVolSeek);

		// The exit button is not kept in a field, so neither disableControls nor the lockout can
		// disable it.
		new ImageButtonController(findViewById(R.id.btnMPExit), this, 1, 1, R.drawable.ic_action_logout, R.drawable.ic_action_logout,
				R.drawable.ic_action_logout, R.drawable.ic_action_logout, new CloseClick(this));

		folderButton = new ImageButtonController(findViewById(R.id.btnMPFolder), this, 1, 1, R.drawable.btn_folder_browse_active,
				R.drawable.btn_folder_browse_pressed, R.drawable.btn_folder_browse_active, R.drawable.btn_folder_browse_disabled, new OpenFolderClick(this));

		photoButton = new ImageButtonController(findViewById(R.id.btnMPPhoto), this, 1, 1, R.drawable.ic_tab_photo_enabled,
				R.drawable.ic_tab_photo_active, R.drawable.ic_tab_photo_enabled, R.drawable.ic_tab_photo_enabled, new OpenPhotoClick(this));

		movieButton = new ImageButtonController(findViewById(R.id.btnMPMovie), this, 1, 1, R.drawable.ic_tab_movie_enabled,
				R.drawable.ic_tab_movie_active, R.drawable.ic_tab_movie_enabled, R.drawable.ic_tab_movie_enabled, new OpenMovieClick(this));

		repeatButton = new ImageButtonController(findViewById(R.id.rpt_button), this, 1, 1, R.drawable.btn_rpt_disabled,
				R.drawable.btn_rpt_disabled, R.drawable.btn_rpt_disabled, R.drawable.btn_rpt_disabled_disabled, new RepeatModeClick(this));

		repeatReenableButton = new ImageButtonController(findViewById(R.id.rpt_button_reenable), this, 1, 1, R.drawable.btn_rpt_folder,
				R.drawable.btn_rpt_folder, R.drawable.btn_rpt_folder, R.drawable.btn_rpt_folder_disabled, new RepeatReenableClickListener(this));

		repeatFolderButton = new ImageButtonController(findViewById(R.id.rpt_button_folder), this, 1, 1, R.drawable.btn_rpt_file,
				R.drawable.btn_rpt_file, R.drawable.btn_rpt_file, R.drawable.btn_rpt_file_disabled, new RepeatFolderClickListener(this));

		randomButton = new ImageButtonController(findViewById(R.id.rand_button), this, 1, 1, R.drawable.btn_rand_disabled,
				R.drawable.btn_rand_disabled, R.drawable.btn_rand_disabled, R.drawable.btn_rand_disabled_disabled, new RandomClickListener(this));

		randomFolderButton = new ImageButtonController(findViewById(R.id.rand_button_reenable), this, 1, 1, R.drawable.btn_rand_folders,
				R.drawable.btn_rand_folders, R.drawable.btn_rand_folders, R.drawable.btn_rand_folders_disabled, new RandomFolderClickListener(this));

		randomAllFoldersButton = new ImageButtonController(findViewById(R.id.rand_button_allfolderss), this, 1, 1, R.drawable.btn_rand_folder,
				R.drawable.btn_rand_folder, R.drawable.btn_rand_folder, R.drawable.btn_rand_folder_disabled, new RandomOffClick(this));

		// previous and next
		nextSongButton = new ImageButtonController(findViewById(R.id.next_song_button), this, 2, 1,
				R.drawable.btn_next_transparent_active, R.drawable.btn_next_transparent_pressed, R.drawable.btn_next_transparent_pressed,
				R.drawable.btn_next_transparent_disable, new NextSongClick(this));

		previousSongButton = new ImageButtonController(findViewById(R.id.previous_song_button), this, 2, 1,
				R.drawable.btn_previous_transparent_active, R.drawable.btn_previous_transparent_pressed, R.drawable.btn_previous_transparent_pressed,
				R.drawable.btn_previous_transparent_disable, new PreviousSongClick(this));

		// play and pause
		playSongButton = new ImageButtonController(findViewById(R.id.play_song_button), this, 1, 1, R.drawable.btn_play_transparent_active,
				R.drawable.btn_play_transparent_pressed, R.drawable.btn_play_transparent_active, R.drawable.btn_play_transparent_disable, new StartPlaybackClick(
						this));

		pauseSongButton = new ImageButtonController(findViewById(R.id.pause_song_button), this, 1, 1, R.drawable.btn_pause_transparent_active,
				R.drawable.btn_pause_transparent_pressed, R.drawable.btn_pause_transparent_active, R.drawable.btn_pause_transparent_disable, new PauseClick(
						this));

		player = BackgroundPlayer.getInstance();

		// Drags on the progress bar are handled by ProgressSeekListener.
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

	}

	@Override
	protected final void onDestroy() {
		DALog.logDebug(getTag(), "On destroy");
		super.onDestroy();
	}

	@Override
	protected final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Missing extras become null, 0 and false; needsInit is set so the next onResume sends
		// this intent's start position.
		folderPath = intent.getStringExtra("path");
		startPosition = intent.getIntExtra("position", 0);
		fromAllListFiles = intent.getBooleanExtra("fromAllListFiles", false);

		fromFolderScreen = intent.getBooleanExtra("fromFolderScreen", false);
		needsInit = true;

	}

	@Override
	protected final void onPause() {
		DALog.logDebug(getTag(), "On Pause");
		super.onPause();
	}

	@Override
	protected final void onResume() {

		super.onResume();

		folderButton.setNormal();
		movieButton.setNormal();
		photoButton.setNormal();

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor editor = settings.edit();
		// Stores 1 under "media" in the default preferences on every resume; commit writes it
		// before returning.
		editor.putInt("media", 1);
		editor.commit();

		// Each bind here is paired with the unbind in onStop; when the connection completes, its
		// callback sends command 18.
		bindPlayerService();

		// Without a pending init, the extras are re-read from the intent; onNewIntent makes the
		// newest one what getIntent returns.
		if (!needsInit) {

			folderPath = getIntent().getStringExtra("path");
			startPosition = getIntent().getIntExtra("position", 0);
			fromAllListFiles = getIntent().getBooleanExtra("fromAllListFiles", false);

			fromFolderScreen = getIntent().getBooleanExtra("fromFolderScreen", false);

		}

		// The first progress refresh runs 1 s after resume and replaces any refresh already
		// pending.
		uiHandler.removeCallbacks(progressUpdater);
		uiHandler.postDelayed(progressUpdater, 1000);
		// Command 23 is sent for launches from the all-files list, otherwise command 24 for
		// launches from the folder screen; neither is sent when both flags are false.
		if (fromAllListFiles) {
			sendSimpleCommand(23);
		} else if (fromFolderScreen) {
			sendSimpleCommand(24);

		}

		final FileDataAccess fileAccess = new FileDataAccess(this);

		// This is true when folderPath is set and the launch is either not from the all-files list
		// or from the folder screen; such launches play one folder, and all others use the whole
		// library.
		if ((folderPath != null && !fromAllListFiles) || (folderPath != null && fromFolderScreen)) {

			playlist = fileAccess.listFilesInFolder(folderPath, 1);

			progressBar.setMax(100);
			// The track is sent only if the service is connected and startPosition is within the
			// list. Before the first bind, playerServiceMessenger is null and this is skipped.
			if (playerServiceMessenger != null && playlist != null && listSize(playlist) > 0 && listSize(playlist) > startPosition) {
				MediaItem mediaItem;

				try {
					mediaItem = (MediaItem) playlist.get(startPosition);
				} catch (ArrayIndexOutOfBoundsException e) {

					mediaItem = (MediaItem) playlist.get(0);

				}

				// currentArtist holds whatever the last updateNowPlaying left, which is null if no
				// track has been shown yet.
				trackBundle = TrackBundles.createTrackBundle(mediaItem.getPath(), mediaItem.getFileName(), currentArtist);
				/** To Send the Track Bundle and folder name to service **/
				sendCommandData(13, trackBundle);

				// Command 20 with the start index is sent at most once per new intent, because
				// needsInit is cleared right after.
				if (needsInit) {
					sendCommand(20, startPosition);
					needsInit = false;

				}
			}
		} else {
			// Whole-library list; the start index is sent once per pending init, as in the folder
			// branch.
			playlist = fileAccess.listFiles(1);
			if (needsInit) {
				progressBar.setMax(100);

				sendCommand(20, startPosition);
				needsInit = false;
			}
		}

		// initViews and message 2 in MusicPlayerHandler read this count.
		trackCount = listSize(playlist);

		// An empty list disables the controls, hides the time and the bar, and fills the text
		// views with default strings.
		if (trackCount == 0) {
			disableControls();

			playBackTime.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);

			fileNameView.setText(unknownArtist);
			fileExtensionView.setText(getString(R.string.default_file_name));

			artistView.setText(unknownArtist);

		}

	}

	@Override
	protected final void onStop() {

		// Undoes the bind made in onResume before the base class stops.
		unbindPlayerService();
		super.onStop();

	}

	/**
	 * Posted by onResume and updateNowPlaying; each post is preceded by removeCallbacks, so at
	 * most one is queued.
	 */
	Runnable progressUpdater = new ProgressUpdater(this);

	/**
	 * The same instance must be passed to bindService and unbindService for Android to match the
	 * binding.
	 */
	private ServiceConnection playerServiceConnection = new MusicPlayerConnection(this);


}
