/*
 * Returns a user's funds in one reply: a card record and a wallet record side by side, plus an
 * error message and an integer flag for whether the payment password is frozen. Either record
 * stays null until it is set.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * @ClassName: CoinResult
 * @Description: 取钱包和帐户里的钱
 */
public class CoinResult {
	
	private String erroMsg;
	private int isPayPwdFreeze;
	private AccountCard card;
	private AccountWallet wallet;
	
	
	public String getErroMsg() {
		return erroMsg;
	}
	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
	public int getIsPayPwdFreeze() {
		return isPayPwdFreeze;
	}
	public void setIsPayPwdFreeze(int isPayPwdFreeze) {
		this.isPayPwdFreeze = isPayPwdFreeze;
	}
	public AccountCard getCard() {
		return card;
	}
	public void setCard(AccountCard card) {
		this.card = card;
	}
	public AccountWallet getWallet() {
		return wallet;
	}
	public void setWallet(AccountWallet wallet) {
		this.wallet = wallet;
	}
	
	
}
