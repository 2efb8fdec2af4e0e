/*
 * Serializable, read-only gateway order: id, pay type, BigDecimal total, and an array of
 * ThirdPayParam entries instead of the OrderPayParams that OrderPro uses.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付网关的订单信息，同 OrderPro 但不带商品名称。
 */
public class PaymentGateWay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String payType;
	private BigDecimal totalAmount;
	private ThirdPayParam[] payParams;

	public String getOrderId() {
		return orderId;
	}

	public String getPayType() {
		return payType;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Returns the array itself, so callers share it with this object.
	 */
	public ThirdPayParam[] getPayParams() {
		return payParams;
	}
}
