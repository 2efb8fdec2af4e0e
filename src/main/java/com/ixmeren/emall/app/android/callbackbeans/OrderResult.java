/*
 * Returns the result of creating or paying for an order: the id, a message, finished and
 * cash-on-delivery flags, a cancel time and the payment details. Its parent already implements
 * Serializable as well.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;

/**
 * @ClassName: OrderResult
 */
public class OrderResult extends StatusAndResonResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String orderId;
	
	private String msg;
	
	private boolean isFinished;
	
	private boolean isCOD;

	/**
	 * Starts at -1 rather than 0, so a result whose cancel time was never set can be told apart
	 * from one set to zero.
	 */
	private int cancelTime = -1;
	
	
	public int getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(int cancelTime) {
		this.cancelTime = cancelTime;
	}

	private OrderPro payment;

	public OrderPro getPayment() {
		return payment;
	}

	public void setPayment(OrderPro payment) {
		this.payment = payment;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Under JavaBeans naming, these accessors expose properties named finished and COD, not the
	 * field names.
	 */
	public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean isCOD() {
		return isCOD;
	}

	public void setCOD(boolean isCOD) {
		this.isCOD = isCOD;
	}

}
