/*
 * Opens ListFiles for the folder screen's type and passes the current selections along. No "path"
 * extra is set, so ListFiles lists every file of the type.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.folder;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.ui.file.ListFiles;

/*package*/class ListFolderFilesListener implements ViewClickListener {
	final ListFolder activity;

	/*package*/ListFolderFilesListener(final ListFolder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {//Click listener on file icon
		Intent fileIntent = new Intent(activity , ListFiles.class);

		// Types 1 and 2 pass through unchanged. Anything else, including the default 3, becomes 0,
		// so ListFiles always gets a known type.
		if (activity.fileType == 1) {
			fileIntent.putExtra("intentid", 1);
		} else if (activity.fileType == 2) {
			fileIntent.putExtra("intentid", 2);
		} else {
			fileIntent.putExtra("intentid", 0);
		}

		fileIntent.putExtra("selectedFile", activity.selectedFile);
		fileIntent.putExtra("selectedFolder", activity.selectedFolder);
		// Uses request code 10. If ListFiles returns result 10, ListFolder closes as well.
		activity.startActivityForResult(fileIntent, 10);//Start ActivityForResult

	}
}
