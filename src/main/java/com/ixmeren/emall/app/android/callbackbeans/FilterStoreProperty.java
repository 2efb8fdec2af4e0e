/*
 * Read-only store entry; FilterActivity uses searchNames as the element name and StoreName key,
 * and cnName as the name shown.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 筛选页里的店铺项：中文名、搜索用的名字和商品数。
 */
public class FilterStoreProperty {

	private String cnName;
	private String searchNames;
	private int count;

	public String getCnName() {
		return cnName;
	}

	public String getSearchNames() {
		return searchNames;
	}

	public int getCount() {
		return count;
	}
}
