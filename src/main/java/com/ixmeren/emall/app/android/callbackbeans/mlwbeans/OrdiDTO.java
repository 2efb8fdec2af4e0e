/*
 * Carries only the amount actually paid for one sub-order, as a double.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;

/**
 * 订单列表中订单的一个子单。
 */
public class OrdiDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private double orderRealPayAmount;

	public double getOrderRealPayAmount() {
		return orderRealPayAmount;
	}
}
