/*
 * Watches input devices for a name from the gamepad table, recording its id in DAUtil and storing
 * EBT status 90 on attach and 50 when that id is removed.
 */
package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.hardware.input.InputManager;
import android.view.InputDevice;

class InputDeviceMonitor implements InputManager.InputDeviceListener {
    final DAUtil owner;
    
    InputDeviceMonitor(DAUtil util) {
        super();
        owner = util;
    }
    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDevice dev = InputDevice.getDevice(deviceId);
        if (dev != null) {
            if (owner.isGamepadName(dev.getName())) {
                owner.gamepadDeviceId = deviceId;
                DAUtil.setEbtStatus(90);
            }
        }
    }
    
    @Override
    public void onInputDeviceChanged(int deviceId) {
    }
    
    @Override
    public void onInputDeviceRemoved(int deviceId) {
        // Only the last matching id is tracked, so removing an earlier matching device changes
        // nothing.
        if (deviceId == owner.gamepadDeviceId) {
            owner.gamepadDeviceId = -1;
            DAUtil.setEbtStatus(50);
        }
    }
}
