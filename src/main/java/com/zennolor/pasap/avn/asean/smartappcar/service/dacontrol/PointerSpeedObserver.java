/*
 * Brings the registered UI activity's task to the front whenever the observed pointer_speed system
 * setting changes to a nonzero value. A missing setting reads as 0 and is ignored, as is any
 * change while no UI activity is registered.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.zennolor.pasap.avn.asean.smartappcar.ui.base.BaseActivity;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

class PointerSpeedObserver extends ContentObserver {

    final DAControlService service;

    PointerSpeedObserver(DAControlService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        int speed = Settings.System.getInt(service.getContentResolver(), "pointer_speed", 0);
        BaseActivity ui = DAUtil.getUiController();
        if (speed != 0 && ui != null) {
            ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(ui.getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }
}
