/*
 * Click handler that setupDialog attaches to a dialog's positive image button, forwarding the
 * click to a DialogInterface listener.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Positive-button handler: calls the listener with BUTTON_POSITIVE before dismissing.
 */
class DialogButtonListener implements ViewClickListener
{
    private final DialogInterface.OnClickListener clickListener;

    private final Dialog dialog;

    final BaseActivity owner;

    DialogButtonListener(BaseActivity owner, DialogInterface.OnClickListener clickListener,
                         Dialog dialog)
    {
        this.owner = owner;
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Dismiss runs after the callback, so the listener still sees the dialog showing; if the
        // listener throws, the dialog stays up.
        dialog.dismiss();
    }
}
