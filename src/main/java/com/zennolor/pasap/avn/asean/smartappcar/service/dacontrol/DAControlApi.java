/*
 * Contract for a byte-packet link: connect, send raw packets, register data and connection
 * listeners, disconnect and query the link state.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

public interface DAControlApi {

    void connect();
    void sendData(byte[] packet);
    void setDataListener(DataListener listener);
    void setConnectionListener(ConnectionListener listener);
    void disconnect();
    boolean isConnected();

}
