/*
 * Item-click listener for the result list. The item at the clicked position is cast to
 * SearchProduct and passed to openProductDetail.
 */
package com.ixmeren.emall.app.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResultActivity activity;
	
	SearchItemClickListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition reads from the list's adapter, so that adapter must hold SearchProduct
		// items.
		SearchProduct product = (SearchProduct) parent.getItemAtPosition(position);
		activity.openProductDetail(product);
	}

}
