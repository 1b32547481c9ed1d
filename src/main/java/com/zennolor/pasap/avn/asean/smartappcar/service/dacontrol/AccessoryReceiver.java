/*
 * Handles USB accessory broadcasts for its owner. A detach closes the accessory. The permission
 * reply that AccessorySearchThread asked for either opens the accessory and starts an
 * AccessoryReaderThread or, when refused, calls disconnect. An attach is only logged.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class AccessoryReceiver extends BroadcastReceiver{

	final UsbAccessoryApi owner;
	
	AccessoryReceiver(UsbAccessoryApi owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
				this.owner.logMessage("Accessory Attached!");
			} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
				this.owner.logMessage("Accessory Detached!");
				this.owner.closeAccessory();
			} else if ("EXTRA_PERMISSION_GRANTED".equals(action)) {
				if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
						false)) {
					this.owner.logMessage("permission granted");
					UsbAccessory currentAccessory = intent
							.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
					// One descriptor backs both streams, and closeAccessory closes output, then
					// input, then the descriptor.
					this.owner.fileDescriptor = this.owner.usbManager.openAccessory(currentAccessory);
					if (this.owner.fileDescriptor != null) {
						FileDescriptor fd = this.owner.fileDescriptor.getFileDescriptor();
						this.owner.input = new FileInputStream(fd);
						this.owner.output = new FileOutputStream(fd);

						// connected must be true before the reader starts, because its loop exits
						// at once when connected is false. accessoryOpen lets closeAccessory
						// report onDisconnected later.
						this.owner.connected = true;

						if (this.owner.connectionListener != null) {
							this.owner.connectionListener.onConnected();
						}
						this.owner.accessoryOpen = true;
						new AccessoryReaderThread(this.owner).start();
					} else {
						// The search thread has already cleared searching, so a failed open is not
						// retried.
						this.owner.logMessage("BroadcastReceiver::onReceive::parcel file descriptor is null");
					}
				} else {
					// A refused permission stops searching, closes any open streams and
					// unregisters this receiver.
					this.owner.disconnect();
				}

			}

		}

}
