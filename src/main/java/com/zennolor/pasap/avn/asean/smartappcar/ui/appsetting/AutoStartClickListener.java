/*
 * Toggles the auto-start switch. It flips the activity's cached flag, commits the new value under
 * "status" through the editor shared with the activity, then repaints the switch.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting;

import android.content.SharedPreferences;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

/*package*/class AutoStartClickListener implements View.OnClickListener {
    final Applicationsetting activity;

    private final SharedPreferences.Editor editor;

    /*package*/AutoStartClickListener(final Applicationsetting activity, final SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(final View v) {//Auto Start Click Listener
        DAUtil.playClickSound();
        if (activity.autoStartOn) {
            activity.autoStartOn = false;
        } else {
            activity.autoStartOn = true;
        }
        // The value is committed on every click, so the stored state follows each toggle even if
        // the screen closes right after.
        editor.putBoolean("status", activity.autoStartOn);
        editor.commit();
        activity.setAutoStart(activity.autoStartOn);
    }
}
