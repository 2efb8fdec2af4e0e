package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 用户中心的用户信息。
 */
public class UserInfoResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String nickName;
	private String headUri;
	private int mobileActive;
	private double walletAmount;
	private double cardAmount;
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

	public double getWalletAmount() {
		return walletAmount;
	}

	public double getCardAmount() {
		return cardAmount;
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public int getWaitCommentCount() {
		return waitCommentCount;
	}
}
