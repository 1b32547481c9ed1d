/*
 * Handles any button of the connection loss warning by setting app status 5. The next
 * updateDialog() records that status without showing a dialog.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.DialogInterface;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class DisconnectClickListener implements DialogInterface.OnClickListener {

    final DAMain activity;

    DisconnectClickListener(DAMain act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DAUtil.setAppStatus(5);
    }
}
