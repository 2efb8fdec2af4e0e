/*
 * Read-only pair of lists for the propertyGroups and stores of a filter answer; each stays null
 * unless it is set.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * 搜索筛选(search/filter)返回的属性组和店铺。
 */
public class FilterResult {

	private List<PropertyGroup> propertyGroups;
	private List<FilterStoreProperty> stores;

	public List<PropertyGroup> getPropertyGroups() {
		return propertyGroups;
	}

	public List<FilterStoreProperty> getStores() {
		return stores;
	}
}
