package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * 支付网关的订单信息，同 OrderPro 但不带商品名称。
 */
public class PaymentGateWay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String payType;
	private double totalAmount;
	private ThirdPayParam[] payParams;

	public String getOrderId() {
		return orderId;
	}

	public String getPayType() {
		return payType;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public ThirdPayParam[] getPayParams() {
		return payParams;
	}
}
