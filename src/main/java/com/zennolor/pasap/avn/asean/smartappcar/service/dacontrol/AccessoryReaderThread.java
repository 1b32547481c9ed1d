/*
 * Reads the accessory input on its own thread, appends each chunk to the owner's shared
 * FrameBuffer and hands every complete frame to the owner's data listener. Reading stops when the
 * owner's input is cleared or connected goes false, when the stream ends, when a read fails or is
 * interrupted, or when the stop frame arrives.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.io.IOException;
import java.util.Arrays;

final class AccessoryReaderThread extends Thread {

	final UsbAccessoryApi owner;
	
	AccessoryReaderThread(UsbAccessoryApi owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
			this.owner.logMessage("Reader thread started in USBAccMgr");
			byte[] buffer = new byte[32];
			byte[] frame = null;
			try {
				while (this.owner.input != null && this.owner.connected) {
					int readCount = this.owner.input.read(buffer);
					// -1 is the end of the stream: nothing more comes.
					if (readCount < 0) {
						break;
					}
					// read fills at most buffer.length (32) bytes, so only the first readCount
					// bytes are copied out before appending.
					byte[] received = new byte[readCount];
					System.arraycopy(buffer, 0, received, 0, readCount);
					this.owner.logMessage("Bytes Received From 12TMAP::" + DAUtil.describeBytes(received));
					this.owner.frameBuffer.append(received);
					frame = this.owner.frameBuffer
							.nextFrame();
					// The stop frame is not handed on; it ends the reading below.
					while(frame != null && !Arrays.equals(frame, this.owner.stopMarker)){
						if (this.owner.dataListener != null) {
							this.owner.dataListener.onDataReceived(frame);
						}
						frame = this.owner.frameBuffer
								.nextFrame();
					}
					Thread.sleep(100);
					// After the inner loop, frame is either null, meaning no whole frame is left,
					// or the stop marker. Any bytes after the marker stay unread in frameBuffer.
					if(Arrays.equals(frame, this.owner.stopMarker)){
						break;
					}
				}
			} catch (IOException e) {
				this.owner.logMessage("Reader::run::" + e.toString() +"\n"+ e.getMessage());
			} catch (InterruptedException e) {
				this.owner.logMessage("InterruptedException" + e.toString());
			}
			this.owner.logMessage("Reader stopped");
	}

}
