package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.device;

/**
 * The head unit as the screens see it: its volume on its own scale, and whether it ended the link
 * itself.
 */
public interface DeviceController {

    short getVolume();
    int getMaxVolume();
    /**
     * Reports whether the head unit ended the link itself, as set through
     * HudState.setStoppedByHud.
     */
    boolean isConnected();

}
