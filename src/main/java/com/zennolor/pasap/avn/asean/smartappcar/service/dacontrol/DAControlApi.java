package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

/**
 * Operations of a byte-level link to the HUD.
 */
public interface DAControlApi {

    void connect();
    void sendData(byte[] commd);
    void setDataListener(DataListener l);
    void setConnectionListener(ConnectionListener l);
    void disconnect();
    boolean isConnected();

}
