package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Listener class that will be used when user clicks 'CANCEL' in the confirmation dialog 
 */
class CancelClickListener implements ViewClickListener {

	private final Dialog dialog;

	private final DialogInterface.OnClickListener listener;

	final BaseActivity owner;

	CancelClickListener(final BaseActivity base, final DialogInterface.OnClickListener listener, final Dialog dialog) {
		this.owner = base;
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		// The negative callback runs before dismiss, so the listener still sees the dialog open.
		this.listener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
		this.dialog.dismiss();
	}
}
