/*
 * After an add-to-cart click, notifies the search adapter's caller by calling onDone on the
 * callback held through the adapter's weak reference.
 */
package com.ixmeren.emall.app.android.adapter;

import android.view.View;

class SearchProductClickListener implements View.OnClickListener {

	final SearchProductAdapter adapter;

	SearchProductClickListener(SearchProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 加入购物车后通知外部回调
		adapter.listenerRef.get().onDone();
	}

}
