/*
 * Builds and parses frames made of "$$", a four-byte big-endian total length, a two-byte command
 * and an optional payload. The outgoing constructors set length to 8 plus the payload size, and
 * serialize writes the frame. The byte-array constructor reads one received frame. Timestamp and
 * sequence are stored alongside but never written into the bytes.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

import com.zennolor.pasap.avn.asean.smartappcar.utils.DALog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HudPacket {
	private final String tag = HudPacket.class.getSimpleName();
	private short command = 0;
	private int length = 0;
	private byte[] payload = null;
	private long timestamp = 0;
	private short sequence = 0;

	public HudPacket() {
	}

	public HudPacket(short command) {
		this.command = command;
		length = 8;
		this.payload = null;
	}

	public HudPacket(short command, byte[] payload) {
		this.command = (short) command;
		this.length = 8;
		this.payload = payload;
		if (this.payload != null) {
			this.length += payload.length;
		}
	}

	public HudPacket(byte[] body) {
		parse(body);
	}
	
	private void parse(byte[] body){
		// Any exception, such as one from a body too short for the header, is logged and
		// swallowed, leaving the fields at their defaults.
		try {
			int i = 0;
			ByteBuffer buffer = ByteBuffer.allocate(body.length);
			buffer.put(body);
			((Buffer) buffer).position(0);
			int length = buffer.getInt(2);
			// A frame whose length field differs from its real size is ignored, so command stays 0
			// and payload stays null.
			if (body.length == length) {
				this.length = body.length;
				this.command = buffer.getShort(6);
				if (this.length > 8) {
					payload = new byte[this.length - 8];
					while (i < payload.length) {
						payload[i] = buffer.get(8 + i);
						i++;
					}
				}
			}
		} catch (Exception e) {
			DALog.logError(tag, e.toString() + "::" + e.getMessage());
		}
	}

	public final void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setSequence(short sequence) {
		this.sequence = sequence;
	}

	public final byte[] serialize() {
		// For example, command 1 with a 4-byte payload gives length 12 and the bytes "$$" 00 00 00
		// 0C 00 01 followed by the payload.
		ByteBuffer buffer = ByteBuffer.allocate(this.length);
		byte[] headerToken = "$$".getBytes();
		buffer.put(headerToken);

		buffer.putInt(length);
		buffer.putShort(command);
		if (this.payload != null && this.length > 8) {
			buffer.put(this.payload);
		}
		return buffer.array();
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final short getSequence() {
		return this.sequence;
	}

	public final short getCommand() {
		return this.command;
	}

	public final byte[] getPayload() {
		return this.payload;
	}
}
