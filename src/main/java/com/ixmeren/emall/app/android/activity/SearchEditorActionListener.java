/*
 * Handles the keyboard action with the same steps as the search button. Non-empty input is saved
 * to history, set as the activity's keyword and used to request a fresh product list.
 */
package com.ixmeren.emall.app.android.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchResultActivity activity;
	
	SearchEditorActionListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String keyword = activity.searchInput.getText().toString();
		if(TextUtils.isEmpty(keyword)){
			// Returning false leaves empty input to the default editor handling. The true at the
			// end marks the action as consumed.
			return false;
		}

		SearchHistoryUtil.saveSearchHistory(keyword);
		activity.keyword = keyword;
		activity.requestProductList(true);
		return true;
	}

}
