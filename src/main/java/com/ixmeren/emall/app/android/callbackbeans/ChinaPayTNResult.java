/*
 * Holds only the tn string, read through getTn; there is no setter.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 银联支付的交易流水号(tn)。
 */
public class ChinaPayTNResult {

	private String tn;

	public String getTn() {
		return tn;
	}
}
