/*
 * Holds one account card's balance record as a plain data bean: a user id, an electronic coin
 * balance as a double, a frozen amount kept as text and a short status code, each with a matching
 * getter and setter.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: AccountCard
 * @Description: 帐号卡
 */
public class AccountCard {

	private Integer uid;
	private double cardCoin;//电子币
	private String freezeAmount;
	private short status;
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public double getCardCoin() {
		return cardCoin;
	}
	public void setCardCoin(double cardCoin) {
		this.cardCoin = cardCoin;
	}
	public String getFreezeAmount() {
		return freezeAmount;
	}
	public void setFreezeAmount(String freezeAmount) {
		this.freezeAmount = freezeAmount;
	}
	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	
	
}
