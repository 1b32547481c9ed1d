/*
 * Cancel-button handler for ReconnectDialog that sets app status 7 and tears down the dialog and
 * its tasks through abortConnect.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.view.View;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.ViewClickListener;

class ReconnectCancelListener implements ViewClickListener
{
    final ReconnectDialog owner;

    ReconnectCancelListener(ReconnectDialog owner) { this.owner = owner; }

    @Override
    public void onClick(View v)
    {
        owner.abortConnect();
    }

}
