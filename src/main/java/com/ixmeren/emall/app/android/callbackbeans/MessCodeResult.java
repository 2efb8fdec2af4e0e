/*
 * Send answer with a success flag and a message; only the message has a setter, so callers can
 * overwrite it while the flag stays as parsed.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 发送短信验证码返回的结果。
 */
public class MessCodeResult {

	private boolean isSuccessFlag;
	private String commonMsg;

	public boolean isSuccessFlag() {
		return isSuccessFlag;
	}

	public String getCommonMsg() {
		return commonMsg;
	}

	public void setCommonMsg(String commonMsg) {
		this.commonMsg = commonMsg;
	}
}
