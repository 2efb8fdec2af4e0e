/*
 * Holds one user's wallet record as a mutable bean with a coin balance, a frozen amount kept as
 * text, a payment password string and a short state code. CoinResult pairs one of these with an
 * AccountCard.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: AccountWallet
 * @Description: 帐号钱包
 */
public class AccountWallet {
	private Integer uid;
	private double mlwCoin;//美丽币
	private String freezeAmount;
	private String payPasswd;
	/**
	 * Named state here, while the card record uses status. Both are plain shorts, and nothing here
	 * checks them.
	 */
	private short state;
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public double getMlwCoin() {
		return mlwCoin;
	}
	public void setMlwCoin(double mlwCoin) {
		this.mlwCoin = mlwCoin;
	}
	public String getFreezeAmount() {
		return freezeAmount;
	}
	public void setFreezeAmount(String freezeAmount) {
		this.freezeAmount = freezeAmount;
	}
	public String getPayPasswd() {
		return payPasswd;
	}
	public void setPayPasswd(String payPasswd) {
		this.payPasswd = payPasswd;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	
	
}
