/*
 * Holds one read-only info string with no setter.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 支付宝客户端支付用的签名串。
 */
public class PayAliClientVerifResult {

	private String info;

	public String getInfo() {
		return info;
	}
}
