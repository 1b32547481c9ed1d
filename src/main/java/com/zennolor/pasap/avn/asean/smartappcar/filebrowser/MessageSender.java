/*
 * Sends android.os.Message objects to a Messenger. The helper overloads fill what, arg1 and arg2,
 * using 0 for any argument not given, and all of them end in send. A null messenger or a
 * RemoteException is logged and the message is dropped, so callers never see an exception from
 * here.
 */
package com.zennolor.pasap.avn.asean.smartappcar.filebrowser;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

public final class MessageSender {
    private static final String TAG = MessageSender.class.getSimpleName();

    private MessageSender() {
    }

    public static void sendWhat(final Messenger messenger, final int what) {
        sendWithArgs(messenger, what, 0, 0);
    }

    public static void sendWithArg(final Messenger messenger, final int what, final int arg1) {
        sendWithArgs(messenger, what, arg1, 0);
    }

    public static void sendWithArgs(final Messenger messenger, final int what, final int arg1, final int arg2) {
        // Checking here skips building the message; send repeats the check for callers that pass
        // their own Message.
        if (messenger == null) {
            DALog.logDebug(TAG, "messenger is NULL");
        } else {
            Message message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            send(messenger, message);
        }
    }

    public static void send(final Messenger messenger, final Message msg) {
        try {
            if (messenger == null) {
                DALog.logDebug(TAG, "messenger is NULL");
            } else {
                messenger.send(msg);
            }
        } catch (RemoteException e) {
            DALog.logError(TAG, e.toString());
        }
    }
}
