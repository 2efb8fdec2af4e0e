/*
 * Read-only gateway answer with a state, a message, an info string and a third-party pay page,
 * none of which is set in this class.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 支付网关返回的支付地址或表单。
 */
public class PayAddressResult {

	private String state;
	private String msg;
	private String info;
	private String thirdPayPage;

	public String getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getInfo() {
		return info;
	}

	public String getThirdPayPage() {
		return thirdPayPage;
	}
}
