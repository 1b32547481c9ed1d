/*
 * Handles the pointer-speed warning: each click sends the UI controller's task to the back, then
 * OK starts a non-disconnect exit on a new thread and any other button resets pointer_speed to 0.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.content.DialogInterface;
import android.provider.Settings;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class ExitClickListener implements DialogInterface.OnClickListener
{
    final BaseActivity owner;

    ExitClickListener(BaseActivity owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DAUtil.getUiController().moveTaskToBack(true);
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            new ExitAppThread(this).start();
        }
        else
        {
            Settings.System.putInt(owner.getContentResolver(),
                    "pointer_speed", 0);
        }
    }
}
