/*
 * Carries the user centre data on top of the status-and-reason result: names, avatar uri, a mobile
 * activation int, two money balances and two counts.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.math.BigDecimal;

/**
 * 用户中心的用户信息。
 */
public class UserInfoResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String nickName;
	private String headUri;
	private int mobileActive;
	/**
	 * Amounts are BigDecimal while counts are ints, so an absent count reads as 0 but an absent
	 * amount reads as null and must be checked before use.
	 */
	private BigDecimal walletAmount;
	private BigDecimal cardAmount;
	private int ticketCount;
	private int waitCommentCount;

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadUri() {
		return headUri;
	}

	public int getMobileActive() {
		return mobileActive;
	}

	public BigDecimal getWalletAmount() {
		return walletAmount;
	}

	public BigDecimal getCardAmount() {
		return cardAmount;
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public int getWaitCommentCount() {
		return waitCommentCount;
	}
}
