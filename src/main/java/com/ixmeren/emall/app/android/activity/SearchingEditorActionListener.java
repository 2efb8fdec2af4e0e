/*
 * Turns the typed text on the searching screen into a keyword search. It saves the text to
 * history, wraps it in a CmsItem and hands that item to SearchUtil.search.
 */
package com.ixmeren.emall.app.android.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.SearchUtil;

import java.util.HashMap;
import java.util.Map;

class SearchingEditorActionListener implements TextView.OnEditorActionListener {

	final SearchingActivity activity;
	
	SearchingEditorActionListener(SearchingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String text = activity.searchInput.getText().toString();
		// Empty input returns false, leaving the action unconsumed.
		if(text == null || TextUtils.isEmpty(text)){
			return false;
		}
		SearchHistoryUtil.saveSearchHistory(text);
		CmsItem item = new CmsItem();
		// The item is given type 4, and its search params map holds only the keyword entry.
		item.setType(4);
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", text);
		item.setSearchParams(params);
		SearchUtil.search(activity, item);
		return true;
	}

}
