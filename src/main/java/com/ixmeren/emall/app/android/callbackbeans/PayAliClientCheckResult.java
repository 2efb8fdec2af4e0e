/*
 * Holds a single read-only state string.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 支付宝客户端支付结果的校验；支付完成为 PAY_FINISHED。
 */
public class PayAliClientCheckResult {

	private String state;

	public String getState() {
		return state;
	}
}
