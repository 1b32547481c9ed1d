/*
 * Runs when the search dialog closes for any reason, including the back key. It stops the timeout
 * and poll tasks, then calls the owner DAMain's updateDialog() to show the next dialog.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.DialogInterface;

class SearchDismissListener implements DialogInterface.OnDismissListener {

    final SearchController controller;

    SearchDismissListener(SearchController con) {
        controller = con;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        controller.handler.removeCallbacks(controller.searchTimeout);
        controller.handler.removeCallbacks(controller.pollTask);

        // The owner activity must be DAMain, or this cast fails.
        DAMain activity = (DAMain) controller.dialog.getOwnerActivity();
        activity.updateDialog();
    }
}
