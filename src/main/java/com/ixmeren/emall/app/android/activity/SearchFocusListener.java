/*
 * Focus listener for the search box. It clears the hint while the box has focus and restores the
 * _search_hint string resource when focus leaves.
 */
package com.ixmeren.emall.app.android.activity;

import android.view.View;

import com.ixmeren.emall.app.android.R;

class SearchFocusListener implements View.OnFocusChangeListener {

	final SearchingActivity activity;
	
	SearchFocusListener(SearchingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			activity.searchInput.setHint("");
		}else{
			activity.searchInput.setHint(R.string._search_hint);
		}
	}

}
