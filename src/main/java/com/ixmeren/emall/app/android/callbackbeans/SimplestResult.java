/*
 * Holds a bare integer result code with nothing else to read.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 只带一个返回码的结果。
 */
public class SimplestResult {

	private int code;

	public int getCode() {
		return code;
	}
}
