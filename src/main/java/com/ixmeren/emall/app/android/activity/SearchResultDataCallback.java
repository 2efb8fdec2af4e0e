/*
 * Load callback for the search result product request. On success a FoundProductResult goes to the
 * activity together with the current pageIndex. On both success and failure, the list and
 * waterfall views are told that loading has finished.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.callbackbeans.FoundProductResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;

class SearchResultDataCallback implements LoadCallback {

	final SearchResultActivity activity;
	
	SearchResultDataCallback(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void OK2Do() {
		// A null result, or one of another type, skips onProductsLoaded. The views below are still
		// reset, so their loading indicators end either way.
		if(activity.productLoader.getResult() != null && activity.productLoader.getResult() instanceof FoundProductResult){
			FoundProductResult result = (FoundProductResult) activity.productLoader.getResult();
			activity.onProductsLoaded(result, activity.pageIndex);
		}
		
		activity.listView.updateData(null, null);
		activity.waterfallView.onRefreshComplete();
	}

	@Override
	public void Fail2Do() {
		// On failure the list's load-more is ended. The waterfall refresh is also completed.
		activity.listView.finishLoadMore();
		activity.waterfallView.onRefreshComplete();
	}

}
