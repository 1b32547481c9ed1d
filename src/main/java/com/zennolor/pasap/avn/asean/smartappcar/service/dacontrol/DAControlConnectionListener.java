/*
 * Resets DAControl's connection state when the transport reports the link up or down. On connect
 * it creates a fresh pending map and starts a new InMessageThread. On disconnect it stops that
 * thread, clears the handshake flags and HUD state, and drops pending packets.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol.HudPacket;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

import java.util.HashMap;

class DAControlConnectionListener implements ConnectionListener {

    final DAControl control;

    DAControlConnectionListener(final DAControl control) {
        this.control = control;
    }

    /**
     * @see com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.ConnectionListener#onConnected()
     */
    @Override
    public void onConnected() {
        synchronized (control.pendingLock) {
            // A new map lets storePending track packets again after it was set to null on
            // disconnect.
            control.pendingMessages = new HashMap<Short, HudPacket>();
        }
        control.inMessageThread = new InMessageThread(control);
        control.inMessageThread.startRunning();
        DALog.logDebug(control.tag, "DAControl::OnConnectd");
        // Makes the first synced pass send the connection mode again.
        control.lastSentStatus = (short) -1;
    }

    /**
     * @see com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.ConnectionListener#onDisconnected()
     */
    @Override
    public void onDisconnected() {
        DALog.logDebug(control.tag, "DAControl::OnDisConnectd");
        if(control.inMessageThread != null) {
            control.inMessageThread.stopRunning();
        }
        // Clearing these lets the next connection repeat the full 16641 and 16642 handshake.
        control.initialized = false;
        control.hudReady = false;
        control.handshakePending = true;
        control.hudState.reset();
        // Runs after the reset, so the UI is notified of the state as it now stands.
        control.checkSyncState();
        synchronized (control.pendingLock) {
            control.pendingMessages = null;
        }
        control.lastSentStatus = (short) -1;
    }
}
