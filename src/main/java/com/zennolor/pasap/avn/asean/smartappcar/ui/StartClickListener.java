/*
 * Start button handler. It sets app status 1 and shows the confirm prompt directly, so dialogState
 * becomes 1 and the next updateDialog() finds nothing to change.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class StartClickListener implements ViewClickListener {

    final DAMain activity;

    StartClickListener(DAMain act) {
        activity = act;
    }

    @Override
    public void onClick(View buttonView) {
        DAUtil.setAppStatus(1);
        activity.showMessageDialog(R.string.confirm);
    }
}
