/*
 * Serializable, mutable pair of a pay code and an amount; the amount is a double, unlike the
 * BigDecimal totals in OrderPro and PaymentGateWay.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * 一种支付方式及其支付金额。
 */
public class OrderPayParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payCode;
	private double amount;

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
