/*
 * Routes messages to its BaseActivity by message code. Code 1 opens the home screen from DAMain.
 * Code 2 refreshes song info and the main screen, but only on the active screen and only while no
 * warning shows. Code 3 refreshes seek bars when any are registered. Code 4 stores two indices.
 * Every other code goes to the activity's own handleMessage.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zennolor.pasap.avn.asean.smartappcar.ui.DAMain;
import com.zennolor.pasap.avn.asean.smartappcar.ui.home.DAHome;
import com.zennolor.pasap.avn.asean.smartappcar.ui.movie.MoviePlayer;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAIntentReceiver;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

@SuppressLint("HandlerLeak")
final class ActivityHandler extends Handler {

	final BaseActivity owner;

	ActivityHandler(BaseActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			if (owner instanceof DAMain && !owner.isWarningShowing()) {
				// App status 5 releases the session instead of opening the home screen
				if (DAUtil.getAppStatus() == 5) {
					DAIntentReceiver.setSessionActive(false);
				} else {
					owner.openActivity(DAHome.class, true);
				}
			}
			break;

		case 2:
			if (!owner.isWarningShowing() && owner.isActiveScreen()) {
				if (owner instanceof MoviePlayer) {
					// MoviePlayer handles the message itself first and then still gets the shared
					// refresh below.
					owner.handleMessage(msg);
				}

				owner.refreshSongInfo();
				owner.openMainScreen();
			}
			break;

		case 3:
			if (owner.seekBarIds.size() > 0)
				owner.updateSeekBars();
			break;

		case 4:
			// Both indices are stored before the check, so they stay even when initViews is
			// skipped. For example, arg1 -1 or arg2 0 keeps the new values but builds no views.
			owner.primaryIndex = msg.arg1;
			owner.secondaryIndex = msg.arg2;
			if (owner.primaryIndex > -1 && owner.secondaryIndex > 0)
				owner.initViews();
			break;

		case 5:
			owner.handleMessage(msg);
			break;

		case 6:
			owner.handleMessage(msg);
			break;

		default:
			owner.handleMessage(msg);
			break;
		}
	}

}
