/*
 * Receives the completion of both requests that SearchFilterView sends through its shared
 * ResultHandler and picks a path by result type. Filter metadata rebuilds the property groups and
 * their views. A product list is handed to the hosting SearchResultActivity, starting at index 0.
 * Either way the progress bar is hidden first, and a failure only hides it.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.text.TextUtils;
import android.view.View;

import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.callbackbeans.FilterResult;
import com.ixmeren.emall.app.android.callbackbeans.FoundProductResult;
import com.ixmeren.emall.app.android.callbackbeans.PropertyGroup;
import com.ixmeren.emall.app.android.listener.LoadCallback;

class FilterCallback implements LoadCallback
{
	final SearchFilterView owner;
	FilterCallback(SearchFilterView owner) {
		this.owner = owner;
	}
	@Override
	public void OK2Do()
	{
		owner.progressBar.setVisibility(View.GONE);
		// Both maps are cleared before refilling, so groups from an earlier filter response do not
		// survive a new one.
		if (owner.dataLoader.getData() != null && owner.dataLoader.getData() instanceof FilterResult)	{
			owner.propertyGroups.clear();
			owner.storeProperties.clear();
			FilterResult fr = (FilterResult) owner.dataLoader.getData();
			if (fr.getStores() != null && fr.getStores().size() > 0) {
				if (TextUtils.isEmpty(owner.storeId)) {
				}

			}
			if (fr.getPropertyGroups() != null) {
				for (PropertyGroup pg : fr.getPropertyGroups()) {
					// Groups are keyed by name, so a later group with a duplicate name replaces
					// the earlier one.
					owner.propertyGroups.put(pg.getGroupName(), pg);
				}
			}
			owner.refreshGroups();

		} else if (owner.dataLoader.getData() != null && owner.dataLoader.getData() instanceof FoundProductResult) {
			// 产品查找器的返回数据
			FoundProductResult pData = (FoundProductResult) owner.dataLoader.getData();
			((SearchResultActivity) owner.context).onProductsLoaded(pData, 0);
		}
	}
	
	@Override
	public void Fail2Do() {
		owner.progressBar.setVisibility(View.GONE);
	}
}
