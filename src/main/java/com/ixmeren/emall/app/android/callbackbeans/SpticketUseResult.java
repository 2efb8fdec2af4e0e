/*
 * Serializable holder for one discount amount kept as a double, so it can be put in a Bundle.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * 使用美丽券后可抵扣的金额。
 */
public class SpticketUseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private double discountPrice;

	public double getDiscountPrice() {
		return discountPrice;
	}
}
