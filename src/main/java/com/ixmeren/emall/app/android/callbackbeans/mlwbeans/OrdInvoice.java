/*
 * Serializable, mutable invoice record with heading, content and a state flag, each with a getter
 * and a setter.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;

/**
 * 订单发票：抬头、内容；state 为 1 表示开发票。
 */
public class OrdInvoice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String invoiceHead;
	private String invoiceContent;
	/**
	 * state is a boxed Short, so it is null when unset; compare it with equals or after a null
	 * check rather than unboxing it.
	 */
	private Short state;

	public String getInvoiceHead() {
		return invoiceHead;
	}

	public void setInvoiceHead(String invoiceHead) {
		this.invoiceHead = invoiceHead;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public Short getState() {
		return state;
	}

	public void setState(Short state) {
		this.state = state;
	}
}
