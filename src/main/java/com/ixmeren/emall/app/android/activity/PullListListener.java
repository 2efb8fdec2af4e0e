/*
 * Pull-list listener that asks the search result activity for products. A pull-to-refresh requests
 * with true, and a load-more requests with false.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.view.PullListView;

class PullListListener implements PullListView.OnPullListener {

	final SearchResultActivity activity;
	
	PullListListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullListView view) {
		activity.requestProductList(true);
	}

	@Override
	public void onLoadMore(PullListView view) {
		activity.requestProductList(false);
	}

}
