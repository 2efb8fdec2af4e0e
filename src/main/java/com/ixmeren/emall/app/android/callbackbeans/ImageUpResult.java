/*
 * Holds a success flag and a message, both read-only in this class.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 头像上传返回的结果。
 */
public class ImageUpResult {

	private boolean isResult;
	private String msg;

	public boolean isResult() {
		return isResult;
	}

	public String getMsg() {
		return msg;
	}
}
