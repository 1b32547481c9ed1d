/*
 * Handles the confirm prompt (state 1) and the reconfirm prompt (state 6). Positive on confirm
 * while already connected opens the connect dialog directly; otherwise positive starts a new
 * search. Negative sets status 5.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.DialogInterface;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class ReconnectDialogListener implements DialogInterface.OnClickListener {

    final DAMain activity;

    ReconnectDialogListener(DAMain act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // From the reconfirm prompt, the search always restarts, even when Bluetooth is
            // connected.
            if (activity.dialogState != 6
                    && DAUtil.isBluetoothConnected()) {
                DAUtil.setEbtStatus(90);
                DAUtil.setAppStatus(3);
                activity.showConnectDialog();
            } else {
                activity.showSearchDialog(true);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            DAUtil.setAppStatus(5);
            DAUtil.setStatusResId(R.string.disp_disconnect);
        }
    }

}
