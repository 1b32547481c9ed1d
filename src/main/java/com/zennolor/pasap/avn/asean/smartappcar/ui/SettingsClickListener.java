/*
 * Opens the application settings screen from the main screen's settings button, disabling the
 * button first. DAMain.onResume() calls setNormal() on the button when the user returns.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.Intent;
import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting.Applicationsetting;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class SettingsClickListener implements ViewClickListener {

    final DAMain activity;

    SettingsClickListener(DAMain act) {
        activity = act;
    }

    @Override
    public void onClick(View buttonView) {
        buttonView.setEnabled(false);

        Intent settingsActivity = new Intent(activity.getBaseContext(), Applicationsetting.class);
        // SINGLE_TOP reuses a settings activity that is already on top instead of starting
        // another.
        settingsActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(settingsActivity);
    }
}
