/*
 * Carries a wallet or gift card record response: both account balances, a page of WalletItem
 * records wrapped in PagerControl, a separate members list of the same type, and the two strings
 * opt and time.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PagerControl;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.WalletItem;
import java.util.List;

/**
 * 钱包/礼品卡记录返回的结果：帐户余额和分页的记录。
 */
public class WalletResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private AccountWallet accountWallet;
	private AccountCard accountCard;
	/**
	 * pc carries its own entityList and PageInfo, so page number and page count come from here,
	 * not from members.
	 */
	private PagerControl<WalletItem> pc;
	private List<WalletItem> members;
	private String opt;
	private String time;

	public AccountWallet getAccountWallet() {
		return accountWallet;
	}

	public AccountCard getAccountCard() {
		return accountCard;
	}

	public PagerControl<WalletItem> getPc() {
		return pc;
	}

	public List<WalletItem> getMembers() {
		return members;
	}

	public String getOpt() {
		return opt;
	}

	public String getTime() {
		return time;
	}
}
