/*
 * Lists photo, music or movie files, either every file of one type or only those in one folder.
 * The extras "intentid", "path", "selectedFile" and "selectedFolder" come from the launching
 * intent, or from a later intent delivered to the running screen. onResume then loads the matching
 * list through FileDataAccess, sets the header text and type icon, and rebuilds the adapter. The
 * close and folder buttons both finish the screen. A result of 10 from a child closes it and
 * passes 10 upward.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileDataAccess;
import com.zennolor.pasap.avn.asean.smartappcar.filebrowser.FileListAdapter;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ImageButtonController;

import java.util.List;

public class ListFiles extends BaseActivity{
	/**
	 * 0 is photo, 1 music and 2 movie. A missing extra gives 3, which matches no case.
	 */
	private int fileType;
	private FileDataAccess fileLoader = null;
	private List files = null;

	private TextView folderNameText = null;
	/**
	 * Null means every file of the type; otherwise only this folder's files are listed.
	 */
	private String path;
	private String selectedFolder;
	private String selectedFile;
	private ListView fileListView = null;

	private String folderLabel = null;
	private String allFilesLabel = null;
	private ImageView iconView;

	/**
	 * Set once a new intent arrives, so onResume keeps that intent's extras instead of rereading
	 * those of the intent that first started the screen.
	 */
	private boolean hasIntent = false;

	public final void showFiles() {
		boolean showBackButton = false;
		// A folder path means the list was narrowed, so the adapter is given a back entry. The
		// all-files view has none.
		if (path != null) {
			showBackButton = true;
		}
		fileListView.setAdapter(new FileListAdapter(this, files, fileType, "ListFiles", selectedFile, selectedFolder, showBackButton));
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
		setContentView(R.layout.activity_files);
		fileListView = findViewById(R.id.songsListView);
		folderNameText = findViewById(R.id.foldername_text);
		iconView = findViewById(R.id.btnMPfiles);

		/*Seekbar view binding */
		bindSeekBar(R.id.filesvolseek);

		new ImageButtonController(findViewById(R.id.btnFilesBack),//Close Listener
				this, 1, 1,
				R.drawable.ic_action_logout, R.drawable.ic_action_logout, R.drawable.ic_action_logout,
				R.drawable.ic_action_logout, new ListFilesCloseListener(this));
		
		new ImageButtonController(findViewById(R.id.folderbutton),//Folder Listener
				this, 1, 1,
				R.drawable.ic_contextual_folder, R.drawable.ic_contextual_folder, R.drawable.ic_contextual_folder,
				R.drawable.ic_contextual_folder, new ListFilesFolderListener(this));

		/*Textview share view binding */
		bindTextViews(R.id.fileMusExtn, R.id.song_name, R.id.musicfileClock, R.id.artist_name);

		// Loaded here because onResume, which always runs after onCreate, builds the header from
		// these labels.
		folderLabel = getString(R.string.folder);
		allFilesLabel = getString(R.string.all_files);

	}

	@Override
	protected final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// A new intent does not replace getIntent(), so its extras are copied into fields here.
		fileLoader = new FileDataAccess(this);
		fileType = intent.getIntExtra("intentid", 3);
		selectedFile = intent.getStringExtra("selectedFile");
		selectedFolder = intent.getStringExtra("selectedFolder");
		path = intent.getStringExtra("path");

		hasIntent = true;
	}

	@Override
	protected final void onPause() {
		super.onPause();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		if (!hasIntent) {
			fileLoader = new FileDataAccess(this);
			fileType = getIntent().getIntExtra("intentid", 3);
			selectedFile = getIntent().getStringExtra("selectedFile");
			selectedFolder = getIntent().getStringExtra("selectedFolder");
			path = getIntent().getStringExtra("path");
		}

		if (path != null) {
			String[] folderPath = path.split("/");
			int lastIndex = folderPath.length - 1;
			// The header shows the last path segment. For example, "/sdcard/Pictures/Trip" gives
			// the folder label followed by "Trip".
			folderNameText.setText(folderLabel + " " + folderPath[lastIndex]);
		} else {
			folderNameText.setText(allFilesLabel);
		}

		switch (fileType) {
		case 0: // photo
			iconView.setImageResource(R.drawable.ic_contextual_photo_file);
			if (path != null) {
				files = fileLoader.listFilesInFolder(path, 0);
			} else {
				files = fileLoader.listFiles(0);
			}
			break;
		case 1: // music
			iconView.setImageResource(R.drawable.ic_contextual_music_file);
			if (path != null) {
				files = fileLoader.listFilesInFolder(path, 1);
			} else {
				files = fileLoader.listFiles(1);
			}
			break;
		case 2: // movie
			iconView.setImageResource(R.drawable.ic_contextual_movie_file);
			if (path != null) {
				files = fileLoader.listFilesInFolder(path, 2);
			} else {
				files = fileLoader.listFiles(2);
			}
			break;
		// For any other type, the icon and the list keep their earlier values.
		default:
			break;
		}
		// This runs on every resume, so the list is reloaded from FileDataAccess each time the
		// screen returns.
		showFiles();
	}

	@Override
	protected void initViews() {

	}

}
