/*
 * Routes messages sent to the service: what 51 stores the message's replyTo as DAControl's reply
 * messenger and 52 clears it. Every other code goes to DAControl.handleMessage, which acts on 54
 * to 57. All messages are dropped while the service has no DAControl.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {

    final DAControlService service;

    ServiceHandler(final DAControlService controlService) {
        this.service = controlService;
    }

    /** {@inheritDoc} */
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 51:
                if (service.daControl != null) {
                    service.daControl.setReplyMessenger(message.replyTo);
                }
                break;
            case 52:
                if (service.daControl != null) {
                    service.daControl.setReplyMessenger(null);
                }
                break;
            default:
                // Message 54 blocks this handler for up to 6 s while DAControl waits for its out
                // queue to drain.
                if (service.daControl != null) {
                    service.daControl.handleMessage(message);
                }
        }
    }
}
