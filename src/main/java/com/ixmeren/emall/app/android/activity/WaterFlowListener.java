/*
 * Waterfall-view listener that asks the search result activity for products. A refresh requests
 * with true, and a load-more requests with false.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.view.NationFallWaterFlow;

class WaterFlowListener implements NationFallWaterFlow.OnRefreshListener {

	final SearchResultActivity activity;
	
	WaterFlowListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.requestProductList(true);
	}

	@Override
	public void onLoadMore() {
		activity.requestProductList(false);
	}

}
