package com.ixmeren.emall.app.android.activity.store;

import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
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
        
        // The keyword is wrapped in a CmsItem so it goes through the shared SearchUtil.search
        // path.
        CmsItem item = new CmsItem(0, 4, keyword, "", "", null);
        SearchUtil.search(activity, item);
    }
}
