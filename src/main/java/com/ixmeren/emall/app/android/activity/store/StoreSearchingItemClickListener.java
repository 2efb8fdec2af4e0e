package com.ixmeren.emall.app.android.activity.store;

import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.utils.SearchUtil;

class StoreSearchingItemClickListener implements AdapterView.OnItemClickListener {
    final StoreSearchingActivity activity;
    
    StoreSearchingItemClickListener(StoreSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // Items in this list are plain keyword strings.
        String keyword = (String) parent.getItemAtPosition(position);
        
        // The keyword is searched in the store, as one typed in the search box is.
        SearchUtil.searchInStore(activity, keyword, activity.storeName);
    }
}
