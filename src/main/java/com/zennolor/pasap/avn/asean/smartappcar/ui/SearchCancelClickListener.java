/*
 * Cancel button handler of the search dialog. It disables the clicked button, then runs
 * SearchController.onCancel().
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class SearchCancelClickListener implements ViewClickListener {

    final SearchController controller;

    SearchCancelClickListener(SearchController con) {
        controller = con;
    }

    @Override
    public void onClick(View buttonView) {
        buttonView.setEnabled(false);
        controller.onCancel();
    }
}
