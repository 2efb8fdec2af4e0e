/*
 * Carries the order payment details needed to go on to payment, alongside the inherited status and
 * login fields.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: GotoPayResult
 */
public class GotoPayResult extends StatusAndResonResult {
	
	private static final long serialVersionUID = 1L;
	
	private OrderPro payment;

	public OrderPro getPayment() {
		return payment;
	}

	public void setPayment(OrderPro payment) {
		this.payment = payment;
	}
	
}
