/*
 * Handles one app-launch request outside the incoming loop. It reads the request id and app id
 * from the payload and launches the app if the id is valid and the package is installed. It then
 * waits for the app to become active and answers with the request id and a status. Status 0 means
 * the app became active within five seconds, 1 that it is not installed, and 2 an invalid id, a
 * timeout or an interrupt.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudPacket;
import com.zennolor.pasap.avn.asean.smartappcar.utils.AppStateTracker;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

import java.nio.ByteBuffer;

class LaunchAppThread extends Thread {

    private HudPacket request;
    final DAControl control;

    public LaunchAppThread(final DAControl controllerRef, HudPacket command) {
        control = controllerRef;
        request = command;
    }

    private void sendLaunchResponse(final short appId, final short status) {
        // A request id or status of -1 suppresses the response.
        if (-1 != status && -1 != appId) {
            HudPacket packet = control.createPacket(status, appId);
            control.sendPacket(packet);
            DALog.logDebug(control.tag + "::LaunchAppThread", "sendAppLaunchResponseMes for requestID " + appId + "to HU: " + status);
        }
        return;
    }

    @Override
    public void run() {
        short appId = 0;
        short status = 0;
        short reqId = 0;
        if (request.getPayload() != null){
            try {
                ByteBuffer buff = ByteBuffer.allocate(request.getPayload().length);
                buff.put(request.getPayload());
                // Absolute reads at offsets 0 and 2. A payload under four bytes throws and leaves
                // appId at 0, which isValidAppId rejects with status 2.
                reqId = buff.getShort(0);
                appId = buff.getShort(2);
            } catch (Exception ex) {
                DALog.logError(control.tag, "Could parse launch app request::" + ex.toString() + "::" + ex.getMessage());
            }
        }
        if (control.isValidAppId(appId)) {
            if (control.isPackageInstalled(appId)) {
                control.launchApp(appId);
                DALog.logDebug(control.tag + "::LaunchAppThread", "start app with appID - " + appId);
                long workStart = System.currentTimeMillis();
                // Wait up to five seconds for the launched app to become active.
                while (true) {
                    if (System.currentTimeMillis() - workStart < 5000) {
                        if (AppStateTracker.isStateActive(appId)) {
                            break;
                        }
                        try {
                            // Polls every 200 ms, giving about 25 checks before the 5000 ms limit.
                            Thread.sleep(200);
                        } catch (InterruptedException iex) {
                            iex.getLocalizedMessage();
                            // An interrupt from startLaunchThread, sent when a newer request
                            // arrives, ends the wait as a failure.
                            status = 2;
                            break;
                        }
                    } else {
                        status = 2;
                        break;
                    }
                }
            } else {
                status = 1;
            }
        } else {
            status = 2;
        }
        // The connection mode is refreshed before the response is sent.
        control.sendStatusIfChanged();
        sendLaunchResponse(reqId, status);
    }
}
