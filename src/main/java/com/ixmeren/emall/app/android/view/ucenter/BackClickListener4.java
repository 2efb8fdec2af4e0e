/*
 * Click handler for the wallet's back button. It checks the hosting fragment's context as
 * BaseActivity first, then as AccountManageActivity, and calls the matching back method. A context
 * of neither type makes the click do nothing.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;

/**
 * 美丽钱包返回按钮的监听器，点击时返回上一个界面
 * 
 */
class BackClickListener4 implements View.OnClickListener {

	final WalletFragment2 fragment;

	BackClickListener4(WalletFragment2 walletframgment) {
		fragment = walletframgment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.context instanceof BaseActivity) {
			((BaseActivity) fragment.context).simulateBackPress();
		} else if (fragment.context instanceof AccountManageActivity) {
			((AccountManageActivity) fragment.context).simulateBackKey();
		}
	}

}
