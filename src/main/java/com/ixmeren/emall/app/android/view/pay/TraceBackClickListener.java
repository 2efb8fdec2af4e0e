/*
 * Handles the trace screen's back button by asking the owner's context, which must be a
 * BaseActivity, to simulate a back press.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

/**
 * 返回按钮点击监听
 */
class TraceBackClickListener implements View.OnClickListener {

	final OrderTraceView owner;

	TraceBackClickListener(OrderTraceView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((BaseActivity) owner.context).simulateBackPress();
	}

}
