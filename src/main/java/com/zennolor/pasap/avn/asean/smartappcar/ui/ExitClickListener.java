/*
 * Handles the main screen's back button by asking DAMain to show its exit confirmation.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class ExitClickListener implements ViewClickListener {

    final DAMain activity;

    ExitClickListener(DAMain act) {
        activity = act;
    }

    @Override
    public void onClick(View buttonView) {
        activity.showExitConfirm();
    }
}
