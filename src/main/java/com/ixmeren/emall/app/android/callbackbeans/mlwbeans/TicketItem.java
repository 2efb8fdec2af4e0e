/*
 * One coupon with id, description, face value, type, minimum order amount and a validity window
 * given by two Dates.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;
import java.util.Date;

/**
 * 一张美丽券：面额、类型、满多少可用(orderAmount，0 为不限)和有效期。
 */
public class TicketItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ticketId;
	private String descp;
	private double ticketPrice;
	private int ticketType;
	/**
	 * orderAmount is an int while ticketPrice is a double; comparing a double order total against
	 * orderAmount widens it, e.g. 100 becomes 100.0.
	 */
	private int orderAmount;
	private Date startTime;
	private Date endTime;

	public String getTicketId() {
		return ticketId;
	}

	public String getDescp() {
		return descp;
	}

	public double getTicketPrice() {
		return ticketPrice;
	}

	public int getTicketType() {
		return ticketType;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}
}
