/*
 * Paging numbers as sent by the server; nothing here keeps page within 1 to allPage, so readers
 * have to bound it themselves.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;

/**
 * 分页信息：当前页(从 1 开始)、总页数和每页行数。
 */
public class PageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int page;
	private int allPage;
	private int rowPerPage;

	public int getPage() {
		return page;
	}

	public int getAllPage() {
		return allPage;
	}

	public int getRowPerPage() {
		return rowPerPage;
	}
}
