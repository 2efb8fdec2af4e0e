/*
 * Closes the screen by finishing the owner's context. That context must be an Activity, or the
 * cast fails.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮点击：关闭当前页面
 */
class ProductBackClickListener implements View.OnClickListener {

	final OrderProductsView owner;
	
	ProductBackClickListener(OrderProductsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		((Activity) owner.context).finish();
	}

}
