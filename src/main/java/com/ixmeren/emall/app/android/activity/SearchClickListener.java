/*
 * Search-button handler. It reads the input and ignores an empty keyword. Otherwise it saves the
 * keyword to search history, stores it as the activity's keyword and requests a fresh product
 * list.
 */
package com.ixmeren.emall.app.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;

class SearchClickListener implements View.OnClickListener {

	final SearchResultActivity activity;
	
	SearchClickListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String keyword = activity.searchInput.getText().toString();
		if(TextUtils.isEmpty(keyword)){
			return;
		}

		SearchHistoryUtil.saveSearchHistory(keyword);
		activity.keyword = keyword;
		activity.requestProductList(true);
	}

}
