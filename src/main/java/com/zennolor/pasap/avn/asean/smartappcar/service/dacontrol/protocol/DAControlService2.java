package com.zennolor.pasap.avn.asean.smartappcar.service.dacontrol.protocol;

public final class DAControlService2 {

	private short mainCode;
	private short subCode;
	private short statusCode;
	private short reserved;
	private short pageId;
	private short sourceId;
	private short targetId;
	private short altId;
	private byte kind;
	private boolean ready = false;
	
	public DAControlService2() {
		super();
		this.reset();
	}
	
	public void reset(){
		this.mainCode = -1;
		this.subCode = 0;
		this.statusCode = 0;
		this.reserved = 0;
		this.pageId = -1;
		this.sourceId = -1;
		this.targetId = -1;
		this.altId = -1;
		this.kind = -1;
	}
	
	public void setKind(byte kind){
		this.kind = kind;
	}
	
	public void setMainCode(short mainCode){
		this.mainCode = mainCode;
	}

	public void setReady(boolean ready){
		this.ready = ready;
	}
	/**
	 * Retrieves the main code of this control service
	 * @return main code
	 */
	public short getMainCode() {
		return this.mainCode;  
	}

	public void setSubCode(short subCode){
		this.subCode = subCode;
	}
	
	public short getSubCode() {
		return this.subCode;
	}

	public void setStatusCode(short statusCode){
		this.statusCode = statusCode;
	}
	public short getStatusCode() {
		return this.statusCode;
	}
	
	public void setReserved(short reserved) {
		this.reserved = reserved;
	}
	
	public short getReserved() {
		return this.reserved;
	}

	public  void setPageId(short id){
		this.pageId = id;
	}
	
	public short getPageId() {
		return this.pageId;
	}
	
	public void setSourceId(short sourceId){
		this.sourceId = sourceId;
	}
	
	public short getSourceId() {
		return this.sourceId;
	}
	
	public  void setTargetId(short id){
		this.targetId = id;
	}
	
	public short getTargetId() {
		return this.targetId;
	}
	
	public  void setAltId(short id){
		this.altId = id;
	}
	
	public short getAltId() {
		return this.altId;
	}
	
	public boolean isReady(){
		return this.ready;
	}

	public byte getKind() {
		return this.kind;
	}
	

}
