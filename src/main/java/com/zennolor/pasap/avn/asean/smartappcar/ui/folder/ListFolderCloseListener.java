/*
 * Finishes the folder list when its logout-styled back button is pressed, leaving no result for
 * the caller.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.folder;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

/*package*/class ListFolderCloseListener implements ViewClickListener {
	final ListFolder activity;

	/*package*/ListFolderCloseListener(final ListFolder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
