/*
 * Reports a receiving-address change with the address id, a status flag and a nested UpdateResult,
 * on top of the inherited status fields.
 */
package com.ixmeren.emall.app.android.callbackbeans;

//@ClassName: ReceiveResult
 public class ReceiveResult extends StatusAndResonResult {

	private static final long serialVersionUID = -8028289490416718366L;
	
	/**
	 * Separate from the inherited isSuccess, and defaults to false. Setting one leaves the other
	 * unchanged.
	 */
	boolean status;// true 或 false 
	String recvAddrId;//地址 id
	UpdateResult data; //数据
	
	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getRecvAddrId() {
		return recvAddrId;
	}

	public void setRecvAddrId(String recvAddrId) {
		this.recvAddrId = recvAddrId;
	}

	public UpdateResult getData() {
		return data;
	}

	public void setData(UpdateResult data) {
		this.data = data;
	}
}
