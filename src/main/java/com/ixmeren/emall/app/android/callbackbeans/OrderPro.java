/*
 * Serializable order awaiting payment, so it can be put into an intent extra. Its scalar fields
 * are read-only, and only the per-method payParams array can be replaced.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 待支付的订单：订单号、支付类型、总金额、商品名称和各支付方式的金额。
 */
public class OrderPro implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String payType;
	private BigDecimal totalAmount;
	private String subject;
	/**
	 * The array is returned and stored as is, so a change made through getPayParams shows up in
	 * this object.
	 */
	private OrderPayParams[] payParams;

	public String getOrderId() {
		return orderId;
	}

	public String getPayType() {
		return payType;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public String getSubject() {
		return subject;
	}

	public OrderPayParams[] getPayParams() {
		return payParams;
	}

	public void setPayParams(OrderPayParams[] payParams) {
		this.payParams = payParams;
	}
}
