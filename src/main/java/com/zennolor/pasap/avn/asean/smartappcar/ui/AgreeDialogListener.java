/*
 * Handles the agreement prompt's buttons. Accepting starts the services, stores the agreement
 * flag, binds the service and refreshes the main dialog.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class AgreeDialogListener implements DialogInterface.OnClickListener {

    final DAMain activity;

    AgreeDialogListener(DAMain act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button counts as agreement. Any other button value falls through to
        // exitApp(false).
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startServices();

            // Saved before updateDialog() so isAgreed() passes there.
            PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putBoolean("iagree", true).commit();

            activity.bindDaService();
            activity.updateDialog();
        } else {
            activity.exitApp(false);
        }
    }
}
