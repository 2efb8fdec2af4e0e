/*
 * Item-click listener for the PLA adapter view. It takes the object parent.q returns for the
 * clicked position and passes it to the search result activity's openProductDetail.
 */
package com.ixmeren.emall.app.android.activity;

import android.view.View;

import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.view.pla.PLA_AdapterView;

class PlaItemClickListener implements PLA_AdapterView.c {

	final SearchResultActivity activity;
	
	PlaItemClickListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(PLA_AdapterView<?> parent, View view, int position, long id) {
		// The cast needs the view's items to be SearchProduct, or a ClassCastException is thrown.
		SearchProduct product = (SearchProduct) parent.q(position);
		activity.openProductDetail(product);
	}

}
