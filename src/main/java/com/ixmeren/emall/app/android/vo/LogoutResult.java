/*
 * Serializable logout outcome with a single flag that is false until set.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public class LogoutResult implements Serializable{
	
	private static final long serialVersionUID = -9070221368200014805L;
	boolean isSuccess;
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	
}
