package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 筛选页里的店铺项：中文名和搜索用的名字。
 */
public class FilterStoreProperty {

	private String cnName;
	private String searchNames;

	public String getCnName() {
		return cnName;
	}

	public String getSearchNames() {
		return searchNames;
	}
}
