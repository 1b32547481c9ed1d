/*
 * Collects bytes read from the accessory and cuts them into frames made of "$$", a four-byte
 * big-endian total length and the rest of the bytes. append grows the array to fit new bytes, and
 * nextFrame returns one whole frame per call, removing it and any bytes before it.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol;

import java.nio.ByteBuffer;

public class FrameBuffer {
	private byte[] buffer = new byte[2];
	private int used =0;
	public final void append(byte[] buf){
		if(buf != null){
			// The array grows to exactly the size needed: with 0 bytes used in the initial 2-byte
			// array, appending 10 bytes gives a 10-byte array.
			if(buf.length > buffer.length-used){
				byte[] newBuffer = new byte[used+buf.length];
				System.arraycopy(buffer, 0, newBuffer, 0, used);
				buffer = newBuffer;
			}
			System.arraycopy(buf, 0, buffer, used, buf.length);
			
			used += buf.length;
		}
	}
	public final byte[] nextFrame(){
		for(int i=0;i<buffer.length-1;i++){
		byte[] startToken = new byte[]{buffer[i], buffer[i+1]};
		String currentWord = new String(startToken);
			if(currentWord.equals("$$")){
				// The four length bytes must follow the token; until they arrive, nextFrame
				// returns null.
				if((i+6) <= buffer.length){
					int lenStart = i+2;
					byte[] lenArr = new byte[]{buffer[lenStart],buffer[lenStart+1],buffer[lenStart+2],buffer[lenStart+3]};
					ByteBuffer lenBuf = ByteBuffer.wrap(lenArr);
					int len = lenBuf.getInt();
					// len counts from the first "$", so len-6 bytes must follow the header. For 10
					// bytes starting "$$" 00 00 00 0A, 4 <= 10-6, so a 10-byte frame is returned
					// and nothing remains. A len below 6 is skipped and scanning continues.
					if(len >= 6 && (len-6) <= (used-(lenStart+4))){
						byte[] frame = new byte[len];
						System.arraycopy(buffer, i, frame, 0, len);
						
						int updateBufLen = buffer.length-(i+len);
						byte[] newBuffer = new byte[updateBufLen];
						System.arraycopy(buffer, i+len, newBuffer, 0, updateBufLen);
						// Bytes before i are dropped together with the frame.
						buffer = newBuffer;
						used = buffer.length;
						return frame;
					} else if (len >= 6) {
						// The frame's payload is still incomplete: wait for the rest.
						return null;
					}
				}
				else{
					return null;
				}
			}
		}
		return null;
	}
}
