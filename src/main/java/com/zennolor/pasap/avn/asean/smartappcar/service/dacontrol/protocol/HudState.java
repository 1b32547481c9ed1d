/*
 * Holds head-unit values set through the setters: config value, area size and position, speed,
 * volume, pkb and mode, plus a ready flag. reset marks unknown values with -1, except width,
 * height and speed, which become 0. ProtocolTable.getConnectionMode reads mode.
 */
package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

import com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.device.DeviceController;

public final class HudState implements DeviceController {

	/** Top of the head unit's volume scale. */
	public static final int MAX_VOLUME = 40;

	private short configValue;
	private short areaWidth;
	private short areaHeight;
	private short speed;
	private short areaX;
	private short areaY;
	private short volume;
	private short pkb;
	private byte mode;
	/**
	 * reset leaves this flag alone, so it keeps its value across resets.
	 */
	private boolean ready = false;
	
	public HudState() {
		super();
		this.reset();
	}
	
	/**
	 * The constructor calls this; later calls restore the same values for every field except
	 * ready.
	 */
	public void reset(){
		this.configValue = -1;
		this.areaWidth = 0;
		this.areaHeight = 0;
		this.speed = 0;
		this.areaX = -1;
		this.areaY = -1;
		this.volume = -1;
		this.pkb = -1;
		this.mode = -1;
	}
	
	public void setMode(byte mode){
		this.mode = mode;
	}
	
	public void setConfigValue(short configValue){
		this.configValue = configValue;
	}

	/**
	 * This is the only setter of the flag that isConnected returns.
	 */
	public void setStoppedByHud(boolean ready){
		this.ready = ready;
	}
	/**
	 * Retrieves the config value the head unit sent in its handshake
	 * @return config value
	 */
	public short getConfigValue() {
		return this.configValue;  
	}

	public void setAreaWidth(short areaWidth){
		this.areaWidth = areaWidth;
	}
	
	public short getAreaWidth() {
		return this.areaWidth;
	}

	public void setAreaHeight(short areaHeight){
		this.areaHeight = areaHeight;
	}
	public short getAreaHeight() {
		return this.areaHeight;
	}
	
	public void setSpeed(short speed) {
		this.speed = speed;
	}
	
	public short getSpeed() {
		return this.speed;
	}

	public  void setAreaX(short areaX){
		this.areaX = areaX;
	}
	
	public short getAreaX() {
		return this.areaX;
	}
	
	public void setAreaY(short areaY){
		this.areaY = areaY;
	}
	
	public short getAreaY() {
		return this.areaY;
	}
	
	public  void setVolume(short volume){
		this.volume = volume;
	}
	
	public short getVolume() {
		return this.volume;
	}
	
	public  void setPkb(short pkb){
		this.pkb = pkb;
	}
	
	public short getPkb() {
		return this.pkb;
	}
	
	/**
	 * Always returns MAX_VOLUME (40), whatever volume is stored.
	 */
	public int getMaxVolume() {
		return MAX_VOLUME;
	}

	public boolean isConnected(){
		return this.ready;
	}

	/**
	 * Returns -1 until set; getConnectionMode compares it with 3.
	 */
	public byte getMode() {
		return this.mode;
	}
	

}
