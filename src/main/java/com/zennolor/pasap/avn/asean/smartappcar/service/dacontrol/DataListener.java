/*
 * Callback receiving each raw byte array that arrives over the link.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

public interface DataListener {

    void onDataReceived(byte[] cmd);

}
