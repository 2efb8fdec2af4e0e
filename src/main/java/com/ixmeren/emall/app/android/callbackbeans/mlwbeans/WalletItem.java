/*
 * One wallet or gift card transaction: operation type and subtype, time, amount, balance, order
 * id, inner, outer and card reference numbers, source and a success flag, Serializable so it can
 * be passed in a Bundle.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;
import java.util.Date;

/**
 * 钱包/礼品卡的一条收支记录；optType 同 WalletPayType/GiftCartPayType 的 code。
 */
public class WalletItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String optType;
	private String childType;
	private Date optTime;
	/**
	 * money and balance are both doubles, stored side by side on each record.
	 */
	private double money;
	private double balance;
	private String orderId;
	private String innerNum;
	private String outNum;
	private String cardNum;
	private String source;
	/**
	 * successFlag is a plain int, so an absent value reads as 0.
	 */
	private int successFlag;

	public String getOptType() {
		return optType;
	}

	public String getChildType() {
		return childType;
	}

	public Date getOptTime() {
		return optTime;
	}

	public double getMoney() {
		return money;
	}

	public double getBalance() {
		return balance;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getInnerNum() {
		return innerNum;
	}

	public String getOutNum() {
		return outNum;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getSource() {
		return source;
	}

	public int getSuccessFlag() {
		return successFlag;
	}
}
