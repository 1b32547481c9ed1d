/*
 * Shows the folders that hold files of one type: photo, music or movie. The extras come from the
 * starting intent or a later new one. onResume picks the icon, loads the folders for the type,
 * binds the buttons with that icon, marks the files button selected and fills the list. The files
 * button opens ListFiles for every file of the type. If 10 comes back from there, this screen
 * closes and forwards 10.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.folder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileListAdapter;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;

import java.util.List;

public class ListFolder extends BaseActivity{
	/**
	 * Package-visible so the files listener can map it to the extra for ListFiles; that listener
	 * also reads selectedFolder and selectedFile.
	 */
	int fileType;
	private FileDataAccess fileLoader = null;
	private List folders = null;

	private ListView folderListView = null;
	private ImageButtonController actionButton;
	/**
	 * Drawable for the files button. It must be chosen in onResume before bindButtons uses it.
	 */
	private int buttonImage;
	String selectedFolder;
	String selectedFile;

	private boolean hasIntent = false;

	private void bindButtons() {
		new ImageButtonController(findViewById(R.id.btnFoldersBack),//Back Button
				this, 1, 1, 
				R.drawable.ic_action_logout, R.drawable.ic_action_logout, R.drawable.ic_action_logout,
				R.drawable.ic_action_logout, new ListFolderCloseListener(this));

		/*Seekbar view binding */
		bindSeekBar(R.id.foldervolseek);

		// Kept in a field so onResume can mark this button selected.
		actionButton = new ImageButtonController(findViewById(R.id.btnMPfiles), //Files Button
				this, 1, 1,
				buttonImage, buttonImage, buttonImage,
				buttonImage, new ListFolderFilesListener(this));
	}

	public final void showFolders() {
		folderListView.setAdapter(new FileListAdapter(this, folders, fileType, "ListFolder", selectedFile, selectedFolder));
	}

	@Override
	protected void handleMessage(final Message message) {
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		switch (resultCode) {
		case 10: // a child screen asked to close this one as well
			setResult(10);
			finish();
			break;
		default:

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folders);

		folderListView = findViewById(R.id.folderListView);
		
		/*Textview share view binding */
		bindTextViews(R.id.fldrMusExtn, R.id.song_name, R.id.musicfileClock, R.id.artist_name);
		
	}

	@Override
    protected final void onNewIntent(final Intent intent) {		
		super.onNewIntent(intent);
		fileLoader = new FileDataAccess(this);
		fileType = intent.getIntExtra("intentid", 3);
		selectedFolder = intent.getStringExtra("selectedFolder");
		selectedFile = intent.getStringExtra("selectedFile");

		// Stops onResume from overwriting these fields with the first intent's extras, since
		// getIntent() still returns that intent.
		hasIntent = true;
	}

	@Override
    protected final void onPause() {
		super.onPause();
	}

	@Override
    protected final void onResume() {
		// On a first start the extras come from the launching intent. A missing intentid becomes
		// 3, which the switch below ignores.
		if (!hasIntent) {
			fileLoader = new FileDataAccess(this);
			fileType = getIntent().getIntExtra("intentid", 3);
			selectedFolder = getIntent().getStringExtra("selectedFolder");
			selectedFile = getIntent().getStringExtra("selectedFile");
		}

		switch (fileType) {
		case 0: // photo
			buttonImage = R.drawable.ic_contextual_photo_file;
			folders = fileLoader.listFolders(0);
			break;
		case 1: // music
			buttonImage = R.drawable.ic_contextual_music_file;
			folders = fileLoader.listFolders(1);
			break;
		case 2: // movie
			buttonImage = R.drawable.ic_contextual_movie_file;
			folders = fileLoader.listFolders(2);
			break;
		default:
			break;
		}

		// Must come after the switch, which sets buttonImage, and before setSelected, which needs
		// actionButton.
		bindButtons();
		actionButton.setSelected();
		showFolders();
		super.onResume();
	}

	@Override
	protected void initViews() {

	}

}
