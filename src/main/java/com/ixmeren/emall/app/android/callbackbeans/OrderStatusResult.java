/*
 * Adds an order status code to the inherited status and reason; the code is kept as text, not
 * parsed.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 查询订单状态返回的结果；状态码同 OrdITotalStatus 的 code。
 */
public class OrderStatusResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private String orderStatusCode;

	public String getOrderStatusCode() {
		return orderStatusCode;
	}
}
