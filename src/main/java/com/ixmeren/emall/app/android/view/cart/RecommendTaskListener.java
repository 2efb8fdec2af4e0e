/*
 * Callback for recommendation requests. On success it appends the returned products, asks for
 * another page while fewer than ten are held, refreshes the adapter and centres the gallery;
 * success and failure both end in showEmptyState.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.vo.RecommendResult;

import java.util.Arrays;

class RecommendTaskListener implements LoadCallback {

	final CartRecommendView owner;
	RecommendTaskListener(CartRecommendView v) {
		owner = v;
	}

	@Override
	public void OK2Do() {
		if(owner.dataLoader.getData() == null || !(owner.dataLoader.getData() instanceof RecommendResult)){
			return ;
		}
		RecommendResult result = (RecommendResult)owner.dataLoader.getData();
		if(result.getProductList() != null && result.getProductList().length > 0){
			owner.recommendList.addAll(Arrays.asList(result.getProductList()));
			if(owner.recommendList.size() < 10){
				owner.loadRecommend();
			}
			owner.recommendAdapter.notifyDataSetChanged();
			// Starting mid-range in the Integer.MAX_VALUE count lets the looping gallery scroll
			// both ways.
			owner.recommendGallery.setSelection(Integer.MAX_VALUE / 2);
		}

		owner.showEmptyState();
	}

	@Override
	public void Fail2Do() {
		owner.showEmptyState();
	}
}
