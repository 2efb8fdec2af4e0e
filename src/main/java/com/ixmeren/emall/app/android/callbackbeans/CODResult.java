/*
 * Holds one boolean flag, read through isResult and never set in this class.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 货到付款检查的结果。
 */
public class CODResult {

	private boolean isResult;

	public boolean isResult() {
		return isResult;
	}
}
