package com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

/*package*/class FixedOrientationClickListener implements View.OnClickListener {
    final Applicationsetting activity;

    private final SharedPreferences.Editor editor;

    /*package*/FixedOrientationClickListener(final Applicationsetting activity, final SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(final View v) {//Orientation Click Listener
        DAUtil.playClickSound();
        DAUtil daUtil = (DAUtil) DAUtil.getAppContext();
        // The cached field decides the direction, so it must match what is on screen. Turning on
        // forces landscape and acquires the lock; turning off hands back to the user's choice and
        // releases it.
        if (!activity.orientationOn) {
            DALog.logDebug(activity.getTag(), "FixedScreen Orientation state :: ON");
            daUtil.applyOrientationOverlay(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            daUtil.acquireScreenLock();
            activity.orientationOn = true;
        } else {
            DALog.logDebug(activity.getTag(), "FixedScreen Orientation state :: OFF");
            daUtil.applyOrientationOverlay(ActivityInfo.SCREEN_ORIENTATION_USER);
            daUtil.releaseScreenLock();
            activity.orientationOn = false;
        }
        // Persisted after the side effects, so a failure inside DAUtil leaves the old stored
        // value.
        editor.putBoolean("fsOrient", activity.orientationOn);
        editor.commit();
        activity.setOrientation(activity.orientationOn);
    }
}
