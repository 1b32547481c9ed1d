package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.Settings;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

/**
 * Runs the head-unit link in the foreground: creates DAControl, answers binds with a Messenger on a
 * ServiceHandler and watches the pointer_speed setting.
 */
public class DAControlService extends Service {

    DAControl daControl = null;
    /**
     * Created with the service, so every bind returns the same binder, served by one
     * ServiceHandler.
     */
    private final Messenger messenger = new Messenger(new ServiceHandler(this));
    private PointerSpeedObserver pointerSpeedObserver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        daControl = new DAControl();
        // onCreate runs on the main thread, so this Handler, and with it every observer callback,
        // uses the main looper.
        pointerSpeedObserver = new PointerSpeedObserver(this, new Handler());
        // With notifyForDescendants false only changes to the pointer_speed entry itself reach the
        // observer; onDestroy unregisters it.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("pointer_speed"), false,
                pointerSpeedObserver);
        // Id 1 is the status notification's id, so the foreground notice and the status line are one.
        startForeground(1, DAUtil.buildNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        daControl.disconnect();
        getContentResolver().unregisterContentObserver(pointerSpeedObserver);
        super.onDestroy();
    }
}
