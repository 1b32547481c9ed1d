/*
 * Connects to a USB accessory and exchanges byte frames with it. connect starts an
 * AccessorySearchThread and registers an AccessoryReceiver, which opens the accessory once
 * permission is granted and starts an AccessoryReaderThread. That thread feeds frameBuffer and the
 * data listener. The package-private fields are the state these helpers share: searching ends the
 * search loop, input and connected keep the reader running, and accessoryOpen decides whether a
 * close reports onDisconnected. sendData writes through output, and disconnect or a detach
 * broadcast tears down through closeAccessory.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UsbAccessoryApi implements DAControlApi {
	private final String tag = UsbAccessoryApi.class.getSimpleName();
	/**
	 * This is the same literal the search thread uses as its PendingIntent action.
	 */
	private final String permissionAction = "EXTRA_PERMISSION_GRANTED";
	
	boolean searching = false;
	boolean connected = false;

	ParcelFileDescriptor fileDescriptor = null;
	FileOutputStream output = null;
	FileInputStream input = null;

	/**
	 * This is the chunk size sendData uses; the reader also reads at most 32 bytes at a time.
	 */
	private final int packetSize = 32;

	UsbManager usbManager = null;

	ConnectionListener connectionListener = null;
	DataListener dataListener = null;

	private IntentFilter filter = null;
	private final BroadcastReceiver receiver;

	PendingIntent permissionIntent = null;

	FrameBuffer frameBuffer = null;
	boolean accessoryOpen = false;
	/**
	 * This is a complete 8-byte frame in FrameBuffer's format, with "$$", a length field of 8 and
	 * two more bytes. When the reader parses it, reading ends.
	 */
	final byte[] stopMarker = new byte[]{'$','$',0,0,0,8,0x13,(byte)0xEC};

	public UsbAccessoryApi() {

		this.receiver = new AccessoryReceiver(this);
		
		this.usbManager = (UsbManager) DAUtil.getAppContext().getSystemService(Context.USB_SERVICE);

		this.filter = new IntentFilter();
		this.filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
		this.filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
		this.filter.addAction(this.permissionAction);

		this.frameBuffer = new FrameBuffer();

	}

	synchronized void logMessage(String msg) {
		DALog.logDebug(this.tag, msg);
	}

	/**
	 * Clean up the accessory resources
	 */
	final synchronized void closeAccessory() {
		try {
			logMessage("closeAccesory::called");
			// connected is cleared first so the reader's loop condition fails.
			this.connected = false;
			if (this.output != null) {
				this.output.close();
			}
			if (this.input != null) {
				this.input.close();
			}
			if (this.fileDescriptor != null) {
				this.fileDescriptor.close();
			}
		} catch (IOException e) {
			logMessage("closeAccesory::" + e.toString());
		} finally {
			this.input = null;
			this.output = null;
			this.fileDescriptor = null;
			// onDisconnected is sent once per open. With no listener set, accessoryOpen stays
			// true, so a later close with a listener still reports it.
			if (this.accessoryOpen) {
				if (this.connectionListener != null) {
					this.connectionListener.onDisconnected();
					this.accessoryOpen = false;
				} else {
					logMessage("closeAccesory::Connection callback handler is null");
				}
			}
		}
	}

	
	@Override
	public final void connect() {
		DALog.logDebug(this.tag, "USB- Activate()");
		// searching must be true before the thread starts, or the thread's loop exits at once.
		this.searching = true;
		new AccessorySearchThread(this).start();
		DAUtil.getAppContext().registerReceiver(this.receiver, this.filter);
	}

	@Override
	public final void setConnectionListener(ConnectionListener listener) {
		this.connectionListener = listener;
	}

	@Override
	public final void setDataListener(DataListener callback) {
		this.dataListener = callback;

	}

	@Override
	public final void sendData(byte[] binPacket) {
		if (binPacket == null) {
			logMessage("byte arr is null in usb sendMsg");
		} else {
			try {
				logMessage("Out Msg to 12TMAP:: "
						+ DAUtil.describeBytes(binPacket));
				int length = binPacket.length;
				int frameOffset = 0;
				// The packet is split into packetSize chunks, so 70 bytes are written as 32, 32
				// and 6. A missing output stream drops each chunk with a log, while a write
				// exception skips the remaining chunks.
				while (length > frameOffset) {
					byte[] frame = new byte[Math.min(length - frameOffset,
							this.packetSize)];
					System.arraycopy(binPacket, frameOffset, frame, 0,
							Math.min(length - frameOffset, this.packetSize));
					frameOffset += this.packetSize;
					if (this.output != null) {
						this.output.write(frame);
					} else {
						logMessage("writing to null stream in write");
					}
				}
			} catch (Exception e) {
				logMessage("sendMsg::" + e.toString()
						+ "::" + e.getMessage() + "Out Msg -- "
						+ DAUtil.describeBytes(binPacket));
			}
		}
	}
	
	@Override
	public final void disconnect() {
		DALog.logDebug(this.tag, "USB- DEActivate()");
		this.searching = false;
		closeAccessory();
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example on disconnect without connect or on a second call.
			DAUtil.getAppContext().unregisterReceiver(this.receiver);
		} catch (IllegalArgumentException e) {
			logMessage("deactivate::" + e.toString());
		}
	}

	@Override
	public final synchronized boolean isConnected() {
		return this.connected;
	}

}
