package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.content.DialogInterface;

/**
 * Listener class that will be used when user clicks 'OK' button in the confirmation dialog 
 */
class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final BaseActivity owner;

	ConfirmClickListener(BaseActivity baseActivity) {
		owner = baseActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only the positive button exits the app; any other button index is ignored.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The argument true is passed through to exitApp unchanged.
			this.owner.exitApp(true);
		}
	}
}
