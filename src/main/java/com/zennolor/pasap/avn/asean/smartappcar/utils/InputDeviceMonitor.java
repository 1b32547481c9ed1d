package com.zennolor.pasap.avn.asean.smartappcar.utils;

import android.hardware.input.InputManager;
import android.view.InputDevice;

class InputDeviceMonitor implements InputManager.InputDeviceListener {
    final DAUtil owner;
    
    InputDeviceMonitor(DAUtil dbg) {
        super();
        owner = dbg;
    }
    @Override
    public void onInputDeviceAdded(int arg0) {
        // getDevice can return null if the device is already gone.
        InputDevice dev = InputDevice.getDevice(arg0);
        if (dev != null) {
            if (owner.isGamepadName(dev.getName())) {
                owner.gamepadDeviceId = arg0;
                // 90 marks the gamepad as connected and 50 marks it as removed; these are the
                // values stored in EBT_STATUS.
                DAUtil.setEbtStatus(90);
            }
        }
    }
    
    @Override
    public void onInputDeviceChanged(int arg0) {
    }
    
    @Override
    public void onInputDeviceRemoved(int arg0) {
        if (arg0 == owner.gamepadDeviceId) {
            owner.gamepadDeviceId = -1;
            DAUtil.setEbtStatus(50);
        }
    }
}
