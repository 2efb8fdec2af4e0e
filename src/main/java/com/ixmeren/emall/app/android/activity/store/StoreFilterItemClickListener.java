/*
 * Opens the sub-filter screen for the tapped filter row. It passes the filter activity's keyword
 * and storeName, plus the row's group index.
 */
package com.ixmeren.emall.app.android.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.vo.FilterItem;

class StoreFilterItemClickListener implements AdapterView.OnItemClickListener {
    final StoreFilterActivity activity;
    
    StoreFilterItemClickListener(StoreFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds FilterItem objects; a null item would throw at
        // getGroupIndex.
        FilterItem item = (FilterItem) parent.getItemAtPosition(position);
        
        int groupIndex = item.getGroupIndex();
        
        Intent intent = new Intent(activity, StoreSubFilterAcitivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", activity.keyword);
        // StoreSubFilterAcitivity uses this value as an index into the application's filter
        // groups, so it must be in range there.
        bundle.putInt("groupIndex", groupIndex);
        bundle.putString("storeName", activity.storeName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
            
    }
    
}
