/*
 * Read-only answer with a numeric code and a message; nothing in the class sets either.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 绑定手机/设置密码返回的结果。
 */
public class BindPasswordResult {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
