/*
 * Shows one photo at a time from a list fetched through FileDataAccess, either one folder's files
 * or all files, and lets the user step through it, run a slideshow and drag or pinch-zoom the
 * picture. onCreate reads the intent extras, builds the listeners and then the button controllers
 * that hold them. onResume decodes the photo at currentIndex and sets the button states from its
 * position in the list. Next and previous requests arrive as messages with what 5 and 6 and are
 * answered through sendToService with what 57, carrying back the request's arg1 and a result code.
 * Touch events share currentMatrix, savedMatrix, startPoint, midPoint, oldDist and touchMode,
 * which carry a gesture's state from its down event to later move events.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.MediaItem;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

import java.util.List;

/**
 * Displays the photos full screen. Handles navigation, slideshow, rotation
 * controls and drag / pinch zoom of the displayed photo.
 */
@SuppressLint("ParserError")
public class FullScreen extends BaseActivity implements View.OnTouchListener {

	/**
	 * Set from photoList.size() in listPhotos; the bounds checks in navigation and onResume use it
	 * as the list length.
	 */
	int photoCount;
	/**
	 * Raw list whose elements are cast to MediaItem; a file's full path is its getPath() followed
	 * by its getFileName().
	 */
	List photoList;
	
	/**
	 * Index into photoList of the shown photo; it starts from the intent's current_img extra and
	 * is reset to 0 in onResume when it lies past the end.
	 */
	int currentIndex;
	Bitmap currentBitmap;

	ImageView imageDisplay;
	RelativeLayout controlOverlay;
	RelativeLayout actionBar;
	private ImageView lockoutImage;

	
	/**
	 * currentMatrix is the matrix built during a gesture; savedMatrix holds it as it was when the
	 * drag or zoom began, so each move is applied to that snapshot instead of being added to the
	 * last move.
	 */
	private Matrix currentMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Not read by the touch code; initViews uses it as the upper bound for getPrimaryIndex().
	 */
	private int maxTouchMode = 2;
	/** Is navigation in progress */
	boolean navigating = false;
	/**
	 * 0 means no gesture, 1 a one-finger drag and 2 a two-finger zoom; limitScale drops it back to
	 * 0 whenever it clamps the scale.
	 */
	private int touchMode = 0;
	// remember the position where the primary touch began
	private PointF startPoint = new PointF();
	
	
	/**
	 * Centre between the two fingers when the zoom began, used as the pivot of postScale.
	 */
	private PointF midPoint = new PointF();
	private ImageView touchedView;
	/**
	 * Finger spacing when the zoom began; each zoom move scales by the new spacing divided by
	 * this.
	 */
	private float oldDist = 1f;

	private final ViewClickListener logoutListener = new ExitListener(this);

	ImageButtonController nextButton = null;
	ImageButtonController previousButton = null;
	ImageButtonController playButton = null;
	private ImageButtonController pauseButton = null;
	private ImageButtonController rotateButton = null;

	private ViewClickListener rotateListener = null;
	private ViewClickListener nextListener = null;
	private ViewClickListener previousListener = null;
	private ViewClickListener playListener = null;
	private ViewClickListener pauseListener = null;

	/** Bool to reflect whether the slide show is running or not */
	private volatile Boolean slideshowRunning = false;

	volatile boolean loopRunning = true;

	/** The start of the running slideshow; only its loop goes on. */
	volatile SlideshowStarter slideshowStarter = null;

	/**
	 * Checked in onResume to restart the slideshow; onPause clears it after stopping a running
	 * slideshow.
	 */
	private boolean resumeSlideshow = false;

	/**
	 * Set once onCreate has loaded the list and cleared in onStop, so an activity coming back from
	 * the stopped state lists the files again in onResume.
	 */
	private boolean listLoaded = false;

	private String imagePath = null;

	private FileDataAccess photoRepository = null;

	/**
	 * Distance between the first two pointers of the event.
	 */
	private float spacing(MotionEvent event) {
		// Euclidean distance, e.g. pointers at (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		float dist = (float) Math.sqrt(x * x + y * y);
		return dist;
	}

	
	Bitmap loadBitmap(String filename) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, a sixteenth of the pixels; decodeFile
		// returns null when the file cannot be decoded, and showBitmap then shows the lockout
		// view.
		options.inSampleSize = 4;
		return BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Creates the controllers of the overlay buttons.
	 */
	private void initButtons() {
		nextButton = new ImageButtonController(
				findViewById(R.id.next_photo_btn), this, 1, 1,
				R.drawable.btn_next_transparent_active,
				R.drawable.btn_next_transparent_pressed,
				R.drawable.btn_next_transparent_active,
				R.drawable.btn_next_transparent_disable, nextListener);

		previousButton = new ImageButtonController(
				findViewById(R.id.previous_photo_btn), this, 1, 1,
				R.drawable.btn_previous_transparent_active,
				R.drawable.btn_previous_transparent_pressed,
				R.drawable.btn_previous_transparent_active,
				R.drawable.btn_previous_transparent_disable, previousListener);

		playButton = new ImageButtonController(
				findViewById(R.id.play_photo_btn), this, 1, 1,
				R.drawable.btn_play_transparent_active,
				R.drawable.btn_play_transparent_pressed,
				R.drawable.btn_play_transparent_active,
				R.drawable.btn_play_transparent_disable, playListener);

		pauseButton = new ImageButtonController(
				findViewById(R.id.pause_photo_btn), this, 1, 1,
				R.drawable.btn_pause_transparent_active,
				R.drawable.btn_pause_transparent_pressed,
				R.drawable.btn_pause_transparent_active,
				R.drawable.btn_pause_transparent_disable, pauseListener);

		// The exit button's controller is not kept, and all four of its states use the same icon.
		new ImageButtonController(
				findViewById(R.id.logoutbutton), this, 1, 1,
				R.drawable.ic_action_exit, R.drawable.ic_action_exit,
				R.drawable.ic_action_exit, R.drawable.ic_action_exit,
				logoutListener);

		rotateButton = new ImageButtonController(
				findViewById(R.id.rotate_photo_btn),
				this,
				1,
				1,
				R.drawable.btn_rotate_big_transparent_active,
				R.drawable.btn_rotate_big_transparent_pressed,
				R.drawable.btn_rotate_big_transparent_active,
				R.drawable.btn_rotate_big_transparent_disabled, rotateListener);
	}
	/**
	 * Reads the intent extras and loads the photo list.
	 */
	private void loadPhotoList(Intent intent) {
		// The image path is used only when folderselected is true; otherwise listPhotos lists
		// every file.
		boolean isCallFromFolder = intent.getBooleanExtra(
				"folderselected", false);
		imagePath = intent.getStringExtra("com.zennolor.androidda.ui.photo.IMAGE_PATH");
		currentIndex = intent.getIntExtra("current_img", 0);
		listPhotos(isCallFromFolder);
		listLoaded = true;
	}

	private void listPhotos(boolean isCallFromFolder) {
		int sortMode = 0;
		if (isCallFromFolder && imagePath != null) {
			photoList = photoRepository.listFilesInFolder(imagePath,
					sortMode);
		} else {
			photoList = photoRepository.listFiles(sortMode);
		}
		photoCount = photoList.size();
	}

	
	void showBitmap(Bitmap imgBitmap) {
		// A null bitmap, e.g. from an undecodable file, hides the photo view and shows the lockout
		// image instead.
		if (imgBitmap != null) {
			imageDisplay.setVisibility(View.VISIBLE);
			lockoutImage.setVisibility(View.INVISIBLE);
			imageDisplay.setImageBitmap(imgBitmap);

		} else {
			imageDisplay.setVisibility(View.INVISIBLE);
			lockoutImage.setVisibility(View.VISIBLE);
		}
	}

	
	private void limitTranslation(Matrix matrix) {
		float bitmapWidth, imageViewWidth, bitmapHeight, imageViewHeight, dragRightBoundary, dragLeftBoundary;
		float dragUpBoundary, dragDownBoundary;
		float[] values = new float[9];
		// values holds the 3x3 matrix row by row, so index 2 is the x translation and index 5 the
		// y translation.
		matrix.getValues(values);

		dragRightBoundary = values[2];
		dragUpBoundary = values[5];
		float currentZoomX = values[Matrix.MSCALE_X];
		float currentZoomY = values[Matrix.MSCALE_Y];
		Rect bounds = touchedView.getDrawable().getBounds();

		imageViewWidth = getResources().getDisplayMetrics().widthPixels;
		imageViewHeight = getResources().getDisplayMetrics().heightPixels;
		int marginLimit = 20;

		bitmapWidth = bounds.right - bounds.left;
		bitmapHeight = bounds.bottom - bounds.top;
		// Worked example: at zoom 2 with a 400-pixel-wide drawable the left limit is 2 * -(400 -
		// 20) = -760.
		dragLeftBoundary = currentZoomX * -(bitmapWidth - marginLimit);
		dragDownBoundary = currentZoomY * -(bitmapHeight - marginLimit);
		// When a translation is past a limit, the view is only switched to adjust its bounds; the
		// values written back below are the ones read above.
		if (dragRightBoundary > (imageViewWidth - marginLimit)) {
			touchedView.setAdjustViewBounds(true);

		} else if (dragRightBoundary < dragLeftBoundary) {

			touchedView.setAdjustViewBounds(true);

		}
		// The vertical upper limit uses a fixed 80-pixel margin instead of marginLimit.
		if (dragUpBoundary > (imageViewHeight - 80)) {
			touchedView.setAdjustViewBounds(true);

		} else if (dragUpBoundary < dragDownBoundary) {

			touchedView.setAdjustViewBounds(true);

		}
		values[Matrix.MTRANS_X] = dragRightBoundary;
		values[Matrix.MTRANS_Y] = dragUpBoundary;
		matrix.setValues(values);
	}

	private void setMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	
	private void limitScale(Matrix matrix) {
		float currentZoomX;
		float currentZoomY;
		float[] values = new float[9];
		matrix.getValues(values);

		currentZoomX = values[Matrix.MSCALE_X];
		currentZoomY = values[Matrix.MSCALE_Y];
		// Each axis is clamped to the range 1 to 15, e.g. a pinch reaching 20 is set back to 15;
		// any clamp also sets touchMode to 0, so later move events do nothing until a new down or
		// pointer-down event.
		if (currentZoomX > 15) {
			currentZoomX = 15;
			touchMode = 0;

		} else if (currentZoomX < 1) {
			currentZoomX = 1;
			touchMode = 0;
		}
		if (currentZoomY > 15) {
			currentZoomY = 15;
			touchMode = 0;

		} else if (currentZoomY < 1) {
			currentZoomY = 1;
			touchMode = 0;
		}
		values[Matrix.MSCALE_X] = currentZoomX;
		values[Matrix.MSCALE_Y] = currentZoomY;
		matrix.setValues(values);
	}

	
	void setControlsVisible(boolean isVisible) {
		if (isVisible) {
			controlOverlay.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.VISIBLE);
		} else {
			controlOverlay.setVisibility(View.INVISIBLE);
			actionBar.setVisibility(View.INVISIBLE);
		}
	}

	
	private void moveNext(int seqId) {

		// Result codes sent back: 0 when a photo was chosen, 3 while a slideshow runs, 2
		// otherwise, for example with a one-photo list or when already on the last photo.
		int errorType = 2;
		if (slideshowRunning) {
			errorType = 3;
		} else {
			final int photoListSize = photoList.size();
			String filePath = null;
			if (photoListSize != 1) {
				
				// On the last photo the rotation is kept, since the step below is undone there.
				if (currentIndex != photoCount - 1) {
					imageDisplay.setRotation(0);// forcefully reset the rotation
				}
				
				if (photoCount > 1) { 
					previousButton.setNormal();
				}
				navigating = true;
				currentIndex++;
				// Example with 5 photos: from index 3 the index becomes 4, the last, so next is
				// disabled; from index 4 it becomes 5, is set back to 4 and no file is loaded.
				if (currentIndex == photoCount - 1) {
					nextButton.setDisabled();
					filePath = ((MediaItem) (photoList.get(currentIndex)))
							.getPath()
							+ ((MediaItem) (photoList.get(currentIndex))).getFileName();
					errorType = 0;

				} else if (currentIndex > (photoCount - 1)) {

					currentIndex = photoCount - 1;
					filePath = null;

				} else {
					filePath = ((MediaItem) (photoList.get(currentIndex))).getPath()
							+ ((MediaItem) (photoList.get(currentIndex))).getFileName();
					errorType = 0;
				}
			}

			if (filePath != null) {
				currentBitmap = loadBitmap(filePath);

				showBitmap(currentBitmap);
			}

		}

		// The reply uses what 57, with arg1 echoing the request's sequence id and arg2 the result
		// code.
		sendToService(Message.obtain(null, 57,
				seqId, errorType));

	}

	
	private void movePrevious(int seqId) {
		// Same codes as moveNext: 3 while a slideshow runs, 0 when a photo was chosen, 2
		// otherwise.
		int errorType = 2;
		if (slideshowRunning) {
			errorType = 3;
		} else {

			String filePath = null;
			int photoListSize = photoList.size();

			if (photoListSize != 1) {
				
				if (currentIndex != 0) {
					imageDisplay.setRotation(0); // forcefully reset the rotation
				}
				
				
				if (photoCount > 1) { 
					nextButton.setNormal();
				}
				navigating = true;
				
				currentIndex--;
				// Reaching index 0 disables previous; stepping below 0 is set back to 0 with no
				// file loaded, leaving the result code at 2.
				if (currentIndex == 0) {
					previousButton.setDisabled();
					filePath = ((MediaItem) (photoList.get(currentIndex)))
							.getPath()
							+ ((MediaItem) (photoList.get(currentIndex))).getFileName();
					errorType = 0;

				} else if (currentIndex < (0)) {

					currentIndex = 0;
					filePath = null;

				} else {
					filePath = ((MediaItem) (photoList.get(currentIndex))).getPath()
							+ ((MediaItem) (photoList.get(currentIndex))).getFileName();
					errorType = 0;
				}
			}

			if (filePath != null) {
				currentBitmap = loadBitmap(filePath);

				showBitmap(currentBitmap);
			}

		}
		sendToService(Message.obtain(null, 57,
				seqId, errorType));
	}

	
	private void createListeners() {
		nextListener = new NextListener(this);
		previousListener = new PrevListener(this);
		pauseListener = new PauseListener(this);
		playListener = new PlayListener(this);
		rotateListener = new RotateListener(this);
		
	}
	
	final void startSlideshow() {
		// The rotation is reset and the navigation and rotate buttons are disabled before the
		// controls hide; the slideshow itself starts 100 ms later from a SlideshowStarter posted
		// on the play button's view.
		slideshowRunning = true;
		/* Reset the rotate value to default, if a photo is rotated. */
		imageDisplay.setRotation(0);
		updateNavigationButtons();
		setControlsVisible(false);
		playButton.getButton().postDelayed(new SlideshowStarter(this), 100);
	}

	final void stopSlideshow() {
		slideshowRunning = false;
		updateNavigationButtons();
		// After the buttons are re-enabled, a ShowCurrentImageRunnable is posted 100 ms later on
		// the pause button's view.
		pauseButton.getButton().postDelayed(new ShowCurrentImageRunnable(this), 100);
	}

	private void updateNavigationButtons() {
		if (slideshowRunning) {
			nextButton.setDisabled();
			previousButton.setDisabled();
			rotateButton.setDisabled();
		} else {
			nextButton.setNormal();
			previousButton.setNormal();
			rotateButton.setNormal();
		}

	}

	@Override
	protected void handleMessage(Message msg) {

		// what 5 asks for the next photo and 6 for the previous one; arg1 is the sequence id
		// returned in the reply, and other codes are ignored.
		switch (msg.what) {
		case 5:
			moveNext(msg.arg1);
			break;
		case 6:
			movePrevious(msg.arg1);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
		// Closes the activity when the secondary index is 2 or the primary index is above 2.
		if (getSecondaryIndex() == 2
				|| getPrimaryIndex() > maxTouchMode) {
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_full_screen);

		lockoutImage = findViewById(R.id.imageDisplayLockout);

		imageDisplay = findViewById(R.id.imageDisplay);
		imageDisplay.setOnTouchListener(this);
		controlOverlay = findViewById(R.id.control_overlay);
		actionBar = findViewById(R.id.actionbar);

		// The repository must exist before loadPhotoList, which lists files through it.
		photoRepository = new FileDataAccess(this);
		loadPhotoList(getIntent());
		

		imageDisplay.setVisibility(View.VISIBLE);
		lockoutImage.setVisibility(View.INVISIBLE);

		lockoutImage.setOnClickListener(new ToggleControlsListener(this));

		// Listeners are created before initButtons because each button controller receives its
		// listener field at construction and would otherwise get null.
		createListeners();
		initButtons();
	}

	@Override
	protected final void onPause() {
		// Stopping here keeps the slideshow from running while paused, and clearing
		// resumeSlideshow keeps onResume from starting it again.
		if (slideshowRunning) {
			stopSlideshow();
			resumeSlideshow = false;
		}
		super.onPause();
	}

	@Override
	protected final void onResume() {
		// onStop clears listLoaded, so coming back from the stopped state lists the files again
		// and picks up files added or removed in the meantime.
		if (!listLoaded) {
			listPhotos(getIntent().getBooleanExtra("folderselected", false));
		}

		if (photoCount != 0) {
			// If the list shrank, e.g. index 7 with 4 photos, the view falls back to the first
			// photo.
			if (currentIndex >= photoCount) {
				currentIndex = 0;
			}
			currentBitmap = loadBitmap(((MediaItem) (photoList
					.get(currentIndex))).getPath()
					+ ((MediaItem) (photoList.get(currentIndex))).getFileName());
			showBitmap(currentBitmap);
		}

		// With two or more photos, the first and last positions disable previous or next; with one
		// or none, previous, next and play are all disabled.
		if (photoCount > 1) {
			if (currentIndex == 0) {
				previousButton.setDisabled();
			} else {
				previousButton.setNormal();
			}
			if (currentIndex == (photoCount - 1)) {
				nextButton.setDisabled();
			} else {
				nextButton.setNormal();
			}
		} else { 
			nextButton.setDisabled();
			previousButton.setDisabled();
			playButton.setDisabled();
		}

		if (resumeSlideshow) {
			startSlideshow();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		listLoaded = false;
		super.onStop();
	}

	/**
	 * Posted in onTouch so that controls shown by a touch hide again 5000 ms later.
	 */
	Runnable hideControlsRunnable = new AutoHideRunnable(this);

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The view's current image matrix is copied into currentMatrix on every event, so each
		// step starts from what is on screen.
		touchedView = (ImageView) v;
		touchedView.setImageMatrix(imageDisplay.getImageMatrix());
		currentMatrix.set(touchedView.getImageMatrix());

		// A touch while the controls are hidden shows them and schedules them to hide again after
		// 5 seconds.
		if (!actionBar.isShown()) {
			setControlsVisible(true);
			controlOverlay.postDelayed(hideControlsRunnable, 5000);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// One finger starts a drag: the matrix and start point are saved so that move events
			// translate from this snapshot.
			savedMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());
			Log.d("Touch", "mode=DRAG");
			touchMode = 1;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			Log.d("Touch", "mode=NONE");
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			// A second finger switches the view to matrix scaling; zoom starts only when the
			// fingers are more than 5 pixels apart, which keeps the later division by oldDist away
			// from near-zero spacings.
			touchedView.setScaleType(ImageView.ScaleType.MATRIX);
			oldDist = spacing(event);
			Log.d("Touch", "oldDist=" + oldDist);
			if (oldDist > 5f) {
				savedMatrix.set(currentMatrix);
				setMidPoint(midPoint, event);
				touchMode = 2;
				Log.d("Touch", "mode=ZOOM");
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// The shift is the offset from the down point applied to the saved matrix, e.g. a
				// finger moved from (100,100) to (130,90) moves the image 30 right and 10 up.
				currentMatrix.set(savedMatrix);
				currentMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);

			} else if (touchMode == 2) {
				float newDist = spacing(event);
				Log.d("Touch", "newDist=" + newDist);
				if (newDist > 10f) {
					currentMatrix.set(savedMatrix);
					// The scale is the spacing ratio, e.g. fingers 100 pixels apart at the start
					// and 150 now zoom by 1.5 about the saved midpoint; spacings of 10 or less are
					// ignored.
					float scale = newDist / oldDist;
					currentMatrix.postScale(scale, scale, midPoint.x,
							midPoint.y);

				}
			}

			break;
		}
		// Clamping runs after every event, and only then does the result become the view's matrix.
		limitScale(currentMatrix);
		limitTranslation(currentMatrix);
		touchedView.setImageMatrix(currentMatrix);

		// Returning true consumes the event so the view keeps receiving the move and up events of
		// the gesture.
		return true;
	}

}
