/*
 * Read-only check answer with a success flag, a message and a token; none of them is set in this
 * class.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 校验短信验证码返回的结果，成功时带 token。
 */
public class MessCodeCheckResult {

	private boolean isSuccessFlag;
	private String commonMsg;
	private String token;

	public boolean isSuccessFlag() {
		return isSuccessFlag;
	}

	public String getCommonMsg() {
		return commonMsg;
	}

	public String getToken() {
		return token;
	}
}
