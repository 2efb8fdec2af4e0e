/*
 * Wraps the favorites list in a single data field. The list is null, not empty, until setData is
 * called.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * @ClassName: MyFavoriteResult
 * @Description: 我的收藏返回的对象
 */
public class MyFavoriteResult {
	private List<MyFavoriteResultItem> data;

	public List<MyFavoriteResultItem> getData() {
		return data;
	}

	public void setData(List<MyFavoriteResultItem> data) {
		this.data = data;
	}
	
	
}
