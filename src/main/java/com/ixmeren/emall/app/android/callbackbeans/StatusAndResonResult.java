/*
 * Adds a login flag and a reason text to UpdateResult's success flag. Many result beans here
 * extend it.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * @ClassName: StatusAndResonResult
 */
public class StatusAndResonResult extends UpdateResult  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to true, so a reply that never sets it counts as logged on.
	 */
	private boolean isLogon = true;
	private String reason;
	
	public boolean isLogOn() {
		return isLogon;
	}

	public void setLogOn(boolean isLogon) {
		this.isLogon = isLogon;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
