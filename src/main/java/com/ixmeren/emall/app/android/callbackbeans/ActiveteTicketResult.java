/*
 * Carries the result of activating a ticket. It adds an error message, the ticket id and a success
 * value to the status, reason and login fields inherited from StatusAndResonResult.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: ActiveteTicketResult
 * @Description: 激活美丽券返回的对象
 */
public class ActiveteTicketResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;
	private String erroMsg ;
	private String ticketId;
	/**
	 * Text flag kept next to the inherited boolean isSuccess. The two are separate fields, and
	 * neither setter changes the other.
	 */
	private String success;
	
	
	public String getErroMsg() {
		return erroMsg;
	}
	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	
	
}
