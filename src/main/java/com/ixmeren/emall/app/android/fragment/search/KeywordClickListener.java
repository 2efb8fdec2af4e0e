/*
 * Click listener shared by the keyword tags: it reads the tapped tag's text, saves it to the
 * search history, and starts a search through SearchUtil with a CmsItem of type 4 whose only
 * search parameter is that keyword.
 */
package com.ixmeren.emall.app.android.fragment.search;

import android.view.View;
import android.widget.TextView;

import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.SearchUtil;

import java.util.HashMap;
import java.util.Map;

class KeywordClickListener implements View.OnClickListener {
    final SearchBlockFragment fragment;

    KeywordClickListener(SearchBlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CmsItem moudle = new CmsItem();
        // The view must be a TextView, because its text is read through a direct cast.
        String keyword = ((TextView) v).getText().toString();
        moudle.setType(4);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        moudle.setSearchParams(params);
        SearchHistoryUtil.saveSearchHistory(keyword);
        SearchUtil.search(fragment.getActivity(), moudle);
        
    }
    
}
