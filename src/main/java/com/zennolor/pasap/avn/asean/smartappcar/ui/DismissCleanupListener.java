/*
 * On dismissal, stops the reconnect dialog's polling and discovery runnables and asks the owning
 * activity to update its dialog; that activity must be a DAMain, or the cast throws.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui;

import android.content.DialogInterface;

class DismissCleanupListener implements DialogInterface.OnDismissListener
{
    final ReconnectDialog owner;

    DismissCleanupListener(ReconnectDialog owner) { this.owner = owner; }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        owner.handler.removeCallbacks(owner.pollTask);
        owner.handler.removeCallbacks(owner.discoveryTask);
        ((DAMain) owner.dialog.getOwnerActivity()).updateDialog();
    }

}
