/*
 * Forwards a click on the home screen's logout button to DAHome.showExitConfirm, which decides
 * what happens next.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.home;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class HomeLogoutClickListener implements ViewClickListener {
    final DAHome activity;

    HomeLogoutClickListener(DAHome home) {
        activity = home;
    }

    @Override
    public void onClick(View view) {
        activity.showExitConfirm();
    }
}
