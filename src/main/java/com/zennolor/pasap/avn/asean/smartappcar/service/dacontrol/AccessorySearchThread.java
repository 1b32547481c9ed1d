/*
 * Polls the owner's USB manager every 3 seconds while the owner's searching flag is set, and asks
 * permission for the first accessory it finds. The answer comes back as a broadcast that
 * AccessoryReceiver handles.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

final class AccessorySearchThread extends Thread {
	final UsbAccessoryApi owner;
	
	AccessorySearchThread(UsbAccessoryApi owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		while (this.owner.searching) {
			try {
				if (this.owner.usbManager != null) {
					UsbAccessory[] accessories = this.owner.usbManager.getAccessoryList();
					if (accessories != null) {
						if (accessories.length != 0) {
							UsbAccessory accessory = accessories[0];
							// Cleared before the request so the loop ends after this pass's sleep,
							// and permission is asked at most once per connect.
							this.owner.searching = false;

							// The Intent action must match the owner's filter for the reply to
							// reach AccessoryReceiver; the request code and flags are 0.
							this.owner.permissionIntent = PendingIntent
									.getBroadcast(
											DAUtil.getAppContext(),
											0,
											new Intent(
													"EXTRA_PERMISSION_GRANTED"),
											0);
							this.owner.usbManager.requestPermission(accessory,
									this.owner.permissionIntent);
							this.owner.logMessage("permission requested");
						}
					} else {
						this.owner.logMessage("Acceseories are null");
					}
				} else {
					this.owner.logMessage("usb manager null");
				}
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop continues while searching is still
				// true.
				this.owner.logMessage("SearchAccessory::run::" + e.toString());
			}

		}
		this.owner.logMessage("SearchAccessory::run::over");
	}
}
