/*
 * Generic page wrapper where T is the record type, for example WalletItem in WalletResult;
 * entityList holds only the current page's records.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;
import java.util.List;

/**
 * 分页返回的一页数据：本页的记录和分页信息。
 */
public class PagerControl<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private PageInfo pageInfo;
	private List<T> entityList;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public List<T> getEntityList() {
		return entityList;
	}
}
