/*
 * Callbacks a transport uses to report its link coming up or going down.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

public interface ConnectionListener {

    void onConnected();
    void onDisconnected();

}
