/*
 * Finishes the file list when its logout-styled button is pressed, returning to the screen below
 * without a result.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.file;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/*package*/class ListFilesCloseListener implements ViewClickListener {
	final ListFiles activity;

	/*package*/ListFilesCloseListener(final ListFiles activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
