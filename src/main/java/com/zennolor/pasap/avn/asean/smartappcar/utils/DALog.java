/*
 * Thin wrappers over android.util.Log that write every message under one fixed tag as
 * "tag::message", each call synchronized on the class.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.util.Log;

public final class DALog {
    private DALog() {
    }

    public static synchronized void  logDebug(String tag, String message) {
        Log.d("Android DA", tag + "::" + message);
    }

    public static synchronized void  logError(String tag, String message) {
        Log.e("Android DA", tag + "::" + message);
    }

    public static synchronized void  logInfo(String tag, String message) {
        Log.i("Android DA", tag + "::" + message);
    }

    public static synchronized void  logWarn(String tag, String message) {
        Log.w("Android DA", tag + "::" + message);
    }

    /**
     * Logs at error level with this class's name as tag and the argument as the message.
     */
    public static synchronized void  logClass(String tag) {
        logError(DALog.class.getName(), tag);
    }
}
