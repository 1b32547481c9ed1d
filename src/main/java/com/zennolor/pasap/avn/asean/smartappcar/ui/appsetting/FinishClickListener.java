/*
 * Closes the settings screen without setting a result, so the caller gets the platform default
 * instead of the 10 that chains closures.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.appsetting;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

 /*package*/class FinishClickListener implements ViewClickListener {
    final Applicationsetting activity;

    /*package*/FinishClickListener(final Applicationsetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {//Close Click Listener
        activity.finish();
    }
}
