/*
 * Serializable result of a gift card activation with a state, a message and the charged amount;
 * the amount is a BigDecimal, so it keeps exact decimal places.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼品卡激活的明细：state 为 "0" 表示成功，chargeCoin 为充入的金额。
 */
public class GiftCardActMemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private BigDecimal chargeCoin;
	private String msg;

	public String getState() {
		return state;
	}

	public BigDecimal getChargeCoin() {
		return chargeCoin;
	}

	public String getMsg() {
		return msg;
	}
}
