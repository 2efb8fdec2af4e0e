/*
 * Back-button click handler for the order list screen: it treats the owner's context as a
 * BaseActivity and asks it to simulate a back press.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class BackClickListener3 implements View.OnClickListener {
	final OrderListFragment2 owner;

	BackClickListener3(OrderListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) this.owner.context).simulateBackPress();
	}
}
