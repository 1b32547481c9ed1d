/*
 * Shows photos from one folder or from the whole media list, one at a time. Navigation comes from
 * buttons or from service messages, and each move is answered with a status reply. onCreate builds
 * the listeners and then the buttons that hold them, and onResume loads the list and the photo at
 * position. touchLocked marks a running slideshow: it disables navigation and removes the touch
 * handler. When the image is hidden by the index checks in initViews, a running slideshow is
 * stopped and later resumed. A touch on the photo opens FullScreen at the same index and angle.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.io.File;
import java.util.List;

/**
 * Photo Player Activity for smartApp Application.
 */
public class PhotoPlayer extends BaseActivity implements View.OnTouchListener {

	/**
	 * Localized prefix for the size line, read in onCreate.
	 */
	private String sizeLabel = null;
	/**
	 * Index into photos of the shown item; onResume resets it to 0 when it is not below itemCount.
	 */
	int position = 0;
	/**
	 * Cached photos.size(), refreshed in onResume.
	 */
	int itemCount;

	/**
	 * Recycled in onPause after being detached from the view.
	 */
	Bitmap currentBitmap;
	List photos;

	// touch locking
	private volatile Boolean touchLocked = false;

	// references to UI objects
	ImageView imageDisplay;
	private ImageView imageLockout;
	private TextView fileNameText;
	private TextView fileSizeText;
	private TextView noImageText;

	// background slideshow display thread
	volatile SlideshowThread slideshowTask = null;

	private String path;
	private boolean fromAllFiles;
	private boolean fromFolder;
	/**
	 * Set by onNewIntent so that onResume keeps those extras instead of rereading getIntent().
	 */
	private boolean newIntentReceived = false;
	/**
	 * True from onCreate until onResume loads the list the first time.
	 */
	private boolean needsInitialLoad = false;

	// level above which the photo is hidden and the buttons are disabled
	private int threshold = 2;
	// Image library access object
	private FileDataAccess mediaRepository = null;

	// Layout buttons
	ImageButtonController nextButton = null;
	ImageButtonController prevButton = null;
	ImageButtonController musicButton = null;
	ImageButtonController playButton = null;
	private ImageButtonController pauseButton = null;
	private ImageButtonController rotateButton = null;
	ImageButtonController movieButton = null;
	ImageButtonController folderButton = null;

	// button listeners
	private ViewClickListener nextListener = null;
	private ViewClickListener prevListener = null;
	private ViewClickListener musicListener = null;
	private ViewClickListener rotateListener = null;
	private ViewClickListener pauseListener = null;
	private ViewClickListener playListener = null;
	private ViewClickListener folderListener = null;
	private ViewClickListener movieListener = null;

	// slideshow resume
	private boolean resumeSlideshow = false;
	/**
	 * Set when onPause stops a running slideshow, so onResume restarts it; this is separate from
	 * the flag initViews uses for hiding.
	 */
	private boolean lockedOnResume = false;
	/**
	 * True when the primary index is above threshold; refreshButtonStates then disables every
	 * controller.
	 */
	boolean overThreshold = false;
	private boolean noPhotos = false;
	/**
	 * Checked by showBitmap so that a load made while hidden does not make the photo visible
	 * again.
	 */
	boolean imageHidden = false;

	// arg1 of the last next/previous command
	private int lastArg = 0;

	/*
	 * show an image in the display
	 */
	void showBitmap(Bitmap bmp) {
		// A null bitmap, which decodeFile returns for an unreadable file, shows the lockout view
		// just as hiding does.
		if ((bmp == null) || (imageHidden)) {
			imageDisplay.setVisibility(View.INVISIBLE);
			imageLockout.setVisibility(View.VISIBLE);
			return;
		}
		imageDisplay.setVisibility(View.VISIBLE);
		imageLockout.setVisibility(View.INVISIBLE);
		imageDisplay.setImageBitmap(bmp);
	}

	/*
	 * open an image
	 */
	final Bitmap loadBitmap(int nextPhoto) {

		File fileObject;
		long size;
		// Name and size come from position, while the label uses nextPhoto; every caller passes
		// position.
		String name = ((MediaItem) photos.get(position)).getPath()
				+ ((MediaItem) photos.get(position)).getFileName();
		fileObject = new File(name);
		// Integer division rounds down, so a 2560-byte file shows as 2KB.
		size = fileObject.length() / 1024;

		fileSizeText.setText(sizeLabel + " : " + size + "KB");

		// selected image file name should be set when loaded

		int dotIndex = ((MediaItem) photos.get(nextPhoto)).getFileName()
				.lastIndexOf('.');
		// The name is cut at the last dot, or at 32 characters when the dot sits later; with no
		// dot dotIndex is -1 and substring(0, -1) throws.
		if (dotIndex < 32) {
			fileNameText.setText(((MediaItem) photos.get(nextPhoto))
					.getFileName().substring(0, dotIndex));
		} else {
			fileNameText.setText(((MediaItem) photos.get(nextPhoto))
					.getFileName().substring(0, 32));
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750.
		options.inSampleSize = 4;
		return BitmapFactory.decodeFile(name, options);
	}

	/**
	 * Move Photo forward one
	 */
	private void moveNext(int arg) {
		// Reply status: 1 means an empty list, 3 means touch is locked, 2 means it could not move,
		// and 0 means it moved.
		int status = 1;
		if (touchLocked) {
			status = 3;
		} else if (itemCount != 0) {
			if (itemCount == 1)
				status = 2;
			else {
				// At the last item the rotation is kept, because the move below is undone.
				if (position != (itemCount - 1)) {

					imageDisplay.setRotation(0.0f);
				}
				if (itemCount > 1)
					prevButton.setNormal();

				position++;

				if ((position) == (itemCount - 1)) {
					nextButton.setDisabled();
					currentBitmap = loadBitmap(position);
					showBitmap(currentBitmap);
					status = 0;
				} else if (position > (itemCount - 1)) {
					status = 2;
					position = itemCount - 1;
				} else {
					currentBitmap = loadBitmap(position);
					showBitmap(currentBitmap);
					status = 0;
				}
			}
		}

		// Every call answers the service with what 57, echoing arg as arg1 and the status as arg2.
		sendToService(Message.obtain(null,
				57, arg, status));
	}

	/**
	 * Move Photo backward one
	 */
	private void movePrevious(int arg) {
		// This mirrors moveNext. For example, at position 0 position becomes -1, so status is 2
		// and position goes back to 0.
		int status = 1;
		if (touchLocked) {
			status = 3;
		} else if (itemCount != 0) {
			if (itemCount == 1)
				status = 2;
			else {
				if (position != 0) {
					imageDisplay.setRotation(0.0f);
				}
				if (itemCount > 1)
					nextButton.setNormal();
				position--;
				if ((position) == 0) {
					prevButton.setDisabled();
					currentBitmap = loadBitmap(position);
					showBitmap(currentBitmap);
					status = 0;
				} else if (position < 0) {
					status = 2;
					position = 0;
				} else {
					currentBitmap = loadBitmap(position);
					showBitmap(currentBitmap);
					status = 0;
				}
			}
		}

		sendToService(Message.obtain(null,
				57, arg, status));
	}

	/*
	 * create the button listeners
	 */
	private void createListeners() { // action listeners
		// Must run before createButtons, since each controller receives one of these fields.
		nextListener = new NextPhotoListener(this);
		prevListener = new PreviousPhotoListener(this);
		musicListener = new PhotoMusicClickListener(this);
		rotateListener = new RotateClickListener(this);
		pauseListener = new PhotoPauseListener(this);
		playListener = new PhotoPlayListener(this);
		folderListener = new PhotoFolderClickListener(this);
		movieListener = new PhotoMovieClickListener(this);
	}

	/**
	 * Initialized with the instance, so it exists before createButtons reads it.
	 */
	private final ViewClickListener exitListener = new PlayerExitListener(this);

	/*
	 * lock touch input on the display and start the slideshow
	 */
	final void startSlideshow() {
		// Removing the touch handler keeps a touch from opening full screen during the slideshow;
		// the start itself is posted 100 ms later on the play button.
		touchLocked = true;
		imageDisplay.setOnTouchListener(null);
		imageDisplay.setRotation(0.0f);
		imageLockout.setClickable(false);
		imageLockout.setRotation(0.0f);
		playButton.getButton().postDelayed(new PhotoSlideshowStarter(this), 100);
	}

	/*
	 * unlock touch input on the display and stop the slideshow
	 */
	final void stopSlideshow() {
		// Restores the touch handler and lockout clicks, then posts a page update 100 ms later.
		touchLocked = false;
		imageDisplay.setOnTouchListener(this);

		imageLockout.setClickable(true);
		pauseButton.getButton().postDelayed(new PhotoPageUpdater(this), 100L);
	}

	/*
	 * create the button controllers from the layout
	 */
	private void createButtons() {
		// Each controller takes its view, four drawables and the listener that createListeners
		// stored.
		nextButton = new ImageButtonController(findViewById(R.id.nextButton),
				this, 1,
				1, R.drawable.btn_next_transparent_active,
				R.drawable.btn_next_transparent_pressed,
				R.drawable.btn_next_transparent_active,
				R.drawable.btn_next_transparent_disable, nextListener);

		prevButton = new ImageButtonController(findViewById(R.id.prevButton),
				this, 1,
				1, R.drawable.btn_previous_transparent_active,
				R.drawable.btn_previous_transparent_pressed,
				R.drawable.btn_previous_transparent_active,
				R.drawable.btn_previous_transparent_disable, prevListener);

		musicButton = new ImageButtonController(findViewById(R.id.btnPMusic),
				this, 1,
				1, R.drawable.ic_tab_music_enabled,
				R.drawable.ic_tab_music_active, R.drawable.ic_tab_music_enabled,
				R.drawable.ic_tab_music_enabled, musicListener);

		rotateButton = new ImageButtonController(findViewById(R.id.rotateButton),
				this, 1,
				1, R.drawable.btn_rotate_small_active,
				R.drawable.btn_rotate_small_pressed,
				R.drawable.btn_rotate_small_active,
				R.drawable.btn_rotate_small_disabled, rotateListener);

		playButton = new ImageButtonController(findViewById(R.id.playButton),
				this, 1,
				1, R.drawable.btn_play_transparent_active,
				R.drawable.btn_play_transparent_pressed,
				R.drawable.btn_play_transparent_active,
				R.drawable.btn_play_transparent_disable, playListener);

		pauseButton = new ImageButtonController(findViewById(R.id.pauseButton),
				this, 1,
				1, R.drawable.btn_pause_transparent_active,
				R.drawable.btn_pause_transparent_pressed,
				R.drawable.btn_pause_transparent_active,
				R.drawable.btn_pause_transparent_disable, pauseListener);

		folderButton = new ImageButtonController(findViewById(R.id.btnPFolder),
				this, 1,
				1, R.drawable.btn_photofolder_browse_active,
				R.drawable.btn_photofolder_browse_pressed,
				R.drawable.btn_photofolder_browse_active,
				R.drawable.btn_photofolder_browse_disabled, folderListener);

		movieButton = new ImageButtonController(findViewById(R.id.btnPMovie),
				this, 1,
				1, R.drawable.ic_tab_movie_enabled,
				R.drawable.ic_tab_movie_active, R.drawable.ic_tab_movie_enabled,
				R.drawable.ic_tab_movie_enabled, movieListener);

		// The exit controller is not kept in a field, because only its listener is needed.
		new ImageButtonController(findViewById(R.id.btnPExit), this,
				1, 1,
				R.drawable.ic_action_logout, R.drawable.ic_action_logout,
				R.drawable.ic_action_logout, R.drawable.ic_action_logout,
				exitListener);
	}

	/*
	 * update the navigation buttons for the current touch lock state
	 */
	final void applyTouchLock() {
		// When locked, the four navigation-type buttons are disabled. When unlocked with photos,
		// next and previous are enabled only if there is more than one item.
		if (touchLocked) {
			nextButton.setDisabled();
			prevButton.setDisabled();
			rotateButton.setDisabled();
			folderButton.setDisabled();
		} else if (!noPhotos) {
			if (itemCount != 1) {
				nextButton.setNormal();
				prevButton.setNormal();
			} else {
				nextButton.setDisabled();
				prevButton.setDisabled();
			}
			rotateButton.setNormal();
			folderButton.setNormal();
		}
	}

	/*
	 * enables or disables next and prev buttons under the proper conditions
	 */
	private void updateNavigationButtons() {
		// With itemCount 5 and position 0, previous is disabled and next is normal. With a single
		// item, next, previous and play are all disabled.
		if (touchLocked == false) {
			if (itemCount != 1)
				if (position == 0) {
					prevButton.setDisabled();
				} else {
					prevButton.setNormal();
				}
			if (itemCount != 1)
				if (position == (itemCount - 1)) {
					nextButton.setDisabled();
				} else {
					nextButton.setNormal();
				}
			if (itemCount == 1) { // if only 1 item
				// then nextButton,
				// prevButton and playButton
				// are disabled
				nextButton.setDisabled();
				prevButton.setDisabled();
				playButton.setDisabled();
			}
			rotateButton.setNormal();
			folderButton.setNormal();
			movieButton.setNormal();
			musicButton.setNormal();
		} else {
			movieButton.setNormal();
			musicButton.setNormal();
		}
	}

	/*
	 * enable or disable the already created button objects
	 */
	private void refreshButtonStates() {
		// Above threshold all eight controllers are disabled; otherwise they are enabled and the
		// position-based states are applied again.
		if (overThreshold) {
			nextButton.disable();
			prevButton.disable();
			rotateButton.disable();
			folderButton.disable();
			playButton.disable();
			pauseButton.disable();
			movieButton.disable();
			musicButton.disable();
		} else {
			nextButton.enable();
			prevButton.enable();
			rotateButton.enable();
			folderButton.enable();
			playButton.enable();
			pauseButton.enable();
			movieButton.enable();
			musicButton.enable();
			updateNavigationButtons();
		}
	}

	/**
	 * Activity specific handling for next and previous photo commands.
	 * 
	 * @param msg
	 *            received by the handler
	 */
	@Override
	protected void handleMessage(Message msg) {
		// A what of 5 moves forward and a what of 6 moves back; arg1 is kept and echoed in the
		// reply.
		switch (msg.what) {
		case 5:
			lastArg = msg.arg1;
			moveNext(lastArg);
			break;
		case 6:
			lastArg = msg.arg1;
			movePrevious(lastArg);
			break;
		default:
			break;
		}
	}

	/**
	 * show or hide the photo and update the buttons for the current level
	 */
	@Override
	protected final void initViews() {
		if (noPhotos) {
			return;
		}

		// Secondary index 2 hides the photo but leaves the buttons enabled. For example, primary 1
		// with secondary 2 hides the photo only, while primary 3 hides it and also sets
		// overThreshold.
		if 
		((getSecondaryIndex() == 2)
			|| (getPrimaryIndex() > threshold)) {
			
			imageHidden = true;
			// A slideshow running when the photo is hidden is stopped and marked, and the else
			// branch restarts it once the photo is shown again.
			if (touchLocked) {
				resumeSlideshow = true;
				stopSlideshow();
			}
			imageDisplay.setVisibility(View.INVISIBLE);
			imageLockout.setVisibility(View.VISIBLE);
		} else {
			imageHidden = false;
			imageDisplay.setVisibility(View.VISIBLE);
			imageLockout.setVisibility(View.INVISIBLE);
			if (resumeSlideshow) {
				resumeSlideshow = false;

				startSlideshow();

			}
		}

		if (getPrimaryIndex() > threshold) {
			overThreshold = true;
		} else {
			overThreshold = false;
		}
		refreshButtonStates();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result 10 is what PlayerExitListener sets, so a child that ends with 10 also ends this
		// activity with 10.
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

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_player);

		sizeLabel = getString(R.string.size);
		imageDisplay = findViewById(R.id.imageDisplay);
		imageLockout = findViewById(R.id.imageDisplayLockout);
		noImageText = findViewById(R.id.text_no_image);
		fileNameText = findViewById(R.id.photo_file_name);
		fileSizeText = findViewById(R.id.photo_file_size);

		imageDisplay.setVisibility(View.VISIBLE);
		imageLockout.setVisibility(View.INVISIBLE);

		// These flags make the first onResume read its extras from the launching intent.
		newIntentReceived = false;
		needsInitialLoad = true;
		createListeners();
		bindSeekBar(R.id.ppvolseek);
		createButtons();		
		// Clicking the lockout view is handled by PhotoPlayerClickListener.
		imageLockout.setOnClickListener(new PhotoPlayerClickListener(this));
		playButton.show();
		bindTextViews(R.id.photoMusExtn, R.id.song_name, R.id.musicfileClock,
				R.id.artist_name);		
	}
	

	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras from the new intent replace the current ones; onResume then reloads the list from
		// them.
		mediaRepository = new FileDataAccess(this);
		path = intent.getStringExtra("path");
		position = intent.getIntExtra("position", 0);
		fromAllFiles = intent.getBooleanExtra(
				"fromAllListFiles", false);
		fromFolder = intent.getBooleanExtra("fromFolderScreen",
				false);
		newIntentReceived = true;
	}

	@Override
	protected final void onPause() {
		super.onPause();

		// Stop the slideshow so it does not keep loading images while the screen is hidden.
		// It is marked to start again on resume.
		if (touchLocked) {
			stopSlideshow();
			lockedOnResume = true;
		}

		// The drawable is detached before recycle so the view does not draw a recycled bitmap.
		if (currentBitmap != null) {
			imageDisplay.setImageDrawable(null);
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		
		musicButton.setNormal();
		movieButton.setNormal();
		folderButton.setNormal();
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		SharedPreferences.Editor edt = prefs.edit();
		// Stores 0 under "media" with a synchronous commit.
		edt.putInt("media", 0);
		edt.commit();

		// Load the list of media files available in the file system
		if (!newIntentReceived) {
			// Extras are read from getIntent() only on the first resume that was not preceded by
			// onNewIntent.
			if (needsInitialLoad) {
				mediaRepository = new FileDataAccess(this);
				path = getIntent().getStringExtra("path");
				position = getIntent().getIntExtra("position", 0);
				fromAllFiles = getIntent().getBooleanExtra(
						"fromAllListFiles", false);
				fromFolder = getIntent().getBooleanExtra(
						"fromFolderScreen", false);
			}
		}
		// A folder is listed when path is set and either fromAllFiles is false or fromFolder is
		// true. With path set, fromAllFiles true and fromFolder false, the whole list is loaded,
		// and only on the first resume.
		if (((path != null) && !fromAllFiles)
				|| ((path != null) && fromFolder)) {
			mediaRepository = new FileDataAccess(this);
			photos = mediaRepository.listFilesInFolder(path,
					0);
			if (needsInitialLoad) {
				needsInitialLoad = false;
			}
		} else if (needsInitialLoad) {
			mediaRepository = new FileDataAccess(this);
			photos = mediaRepository.listFiles(0);
			needsInitialLoad = false;
		}

		// When neither branch runs, the earlier list is reused.
		itemCount = photos.size();
		if (itemCount != 0) {
			noPhotos = false;

			// For example, position 7 with 5 items starts at 0.
			if (position >= itemCount) { // position out of range
				position = 0;
			}

			currentBitmap = loadBitmap(position);
			showBitmap(currentBitmap);
			imageDisplay.setOnTouchListener(this);
			noImageText.setVisibility(View.INVISIBLE);
		} else {
			noPhotos = true;
			noImageText.setVisibility(View.VISIBLE);
			fileNameText.setText(getString(R.string.defaut_artist_name));
			nextButton.setDisabled();
			prevButton.setDisabled();
			playButton.setDisabled();
			rotateButton.setDisabled();
			folderButton.setDisabled();
		}

		if (!noPhotos) {
			refreshButtonStates();
		}

		// Restarts a slideshow that onPause stopped, after the photo and buttons have been
		// restored.
		if (lockedOnResume) {
			lockedOnResume = false;
			startSlideshow();
		}
	}

	@Override
	protected final void onStart() {
		DALog.logDebug(getTag(), "in onStart");
		super.onStart();
	}

	@Override
	protected final void onStop() {
		super.onStop();
		DALog.logDebug(getTag(), "in onStop");
	}

	/**
	 * Activity specific handling for touch events.
	 * 
	 * @param v
	 *            : View, event MotionEvent
	 * @return always true
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// The handler is removed so that the rest of the same gesture does not open full screen
		// again; onResume and stopSlideshow add it back.
		openFullScreen();
		imageDisplay.setOnTouchListener(null);
		return true;
	}

	void openFullScreen() {
		// Load second screen for full screen
		if ((noPhotos) || (photos == null || photos.size() <= 0)) {
			// Does nothing when there is nothing to show.
			return;
		}
		DAUtil.playClickSound();
		Intent fullScreen = new Intent(this, FullScreen.class);

		// Only the folder part of the item is passed, together with the index, the rotation and
		// the folder flag.
		String path = ((MediaItem) photos.get(position)).getPath();
		float angle = imageDisplay.getRotation();
		fullScreen.putExtra("folderselected", fromFolder);
		fullScreen.putExtra("com.zennolor.androidda.ui.photo.IMAGE_PATH", path);
		fullScreen.putExtra("current_img", position);
		fullScreen.putExtra("com.zennolor.androidda.ui.photo.ANGLE", angle);
		startActivity(fullScreen);
	}
}
