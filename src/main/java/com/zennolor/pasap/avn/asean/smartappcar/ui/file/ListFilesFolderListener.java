/*
 * Also only finishes the file list, so the folder button returns to the screen that started it,
 * such as the folder list.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.file;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/*package*/class ListFilesFolderListener implements ViewClickListener {
	final ListFiles activity;

	/*package*/ListFilesFolderListener(final ListFiles activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
