/*
 * Keeps BaseActivity's service link: on connect it stores the service Messenger, marks the
 * activity bound, registers, sends message 56 and posts the current status notification; on
 * disconnect it clears both fields.
 */
package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class DaServiceConnection implements ServiceConnection
{

    final BaseActivity activity;

    DaServiceConnection(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        activity.serviceMessenger = new Messenger(service);
        activity.serviceBound = true;
        // serviceBound must be true before sending, since sendToService drops messages otherwise.
        activity.sendRegisterMessage();
        Message msg = new Message();
        msg.what = 56;
        activity.sendToService(msg);
        activity.showNotification(DAUtil.getStatusResId());
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        DALog.logDebug(activity.tag, "Activity disconnected with DA Service");
        // Later sendToService calls are dropped until the service connects again and these are
        // set.
        activity.serviceMessenger = null;
        activity.serviceBound = false;
    }
};
