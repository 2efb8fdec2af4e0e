/*
 * One order row in the order list, Serializable so it can be passed in a Bundle. It holds the
 * order id, related old and return order ids, status code, creation time, paid and unpaid amounts,
 * a delivery flag string and its sub-orders.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单列表中的一个订单。
 */
public class OrdDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only orderId and orderStatus have setters, so these two are the fields that can be changed
	 * on an order after it is read.
	 */
	private String orderId;
	private String oldOrderId;
	private String retordOrderId;
	private String orderStatus;
	private Date createTime;
	/**
	 * Amounts are doubles, unlike the BigDecimal unit prices in Ordi, so sums of them can carry
	 * binary rounding.
	 */
	private double realPayAmount;
	private double notPayAmout;
	private String deliWaitOutRepositoryFlag;
	/**
	 * Each sub-order carries its own paid amount through OrdiDTO.
	 */
	private List<OrdiDTO> ordiList;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOldOrderId() {
		return oldOrderId;
	}

	public String getRetordOrderId() {
		return retordOrderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public double getRealPayAmount() {
		return realPayAmount;
	}

	public double getNotPayAmout() {
		return notPayAmout;
	}

	public String getDeliWaitOutRepositoryFlag() {
		return deliWaitOutRepositoryFlag;
	}

	public List<OrdiDTO> getOrdiList() {
		return ordiList;
	}
}
