/*
 * Completion callback for the category request. It clears the loading indicator, takes the parsed
 * StoreResult from the page's loader, removes halls whose flag is 0 from both lists, and then asks
 * the page to refresh.
 */
package com.ixmeren.emall.app.android.view;

import com.ixmeren.emall.app.android.callbackbeans.StoreItem;
import com.ixmeren.emall.app.android.callbackbeans.StoreResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;

class StoreLoadCallback implements LoadCallback {
	
    final StoreCategoryPage page;

    StoreLoadCallback(StoreCategoryPage page) {
        this.page = page;
    }

    @Override
    public void OK2Do() {
        page.setLoading(false);
        // Null data, or data that is not a StoreResult, leaves the previous storeResult and lists
        // untouched.
        if (page.loader.getData() != null
                && (page.loader.getData() instanceof StoreResult)) {
            page.storeResult = (StoreResult) page.loader.getData();
            
            //去掉不展示的馆
            if(page.storeResult.getCountry()!=null){
            	// Iterates backwards, so removing index i does not shift the items still to be
            	// checked; with flags [1, 0, 0] it removes index 2 and then index 1.
            	for (int i = page.storeResult.getCountry().size() -1; i >= 0; i--) {
            		StoreItem di = page.storeResult.getCountry().get(i);
            		if(di.getFlag() == 0){//不展示的
            			page.storeResult.getCountry().remove(i);
            		}
            	}
            }
            // The store list is filtered the same way as the country list.
            if(page.storeResult.getStore()!=null){
            	for (int i = page.storeResult.getStore().size()-1; i >= 0; i--) {
            		StoreItem di = page.storeResult.getStore().get(i);
            		if(di.getFlag() == 0){//不展示的
            			page.storeResult.getStore().remove(i);
            		}
            	}
            }
            //刷新数据
            page.refreshList();
        }
    }

    @Override
    public void Fail2Do() {
        // On failure only the indicator is cleared, and a pending selectTab request stays pending.
        page.setLoading(false);
    }
}
