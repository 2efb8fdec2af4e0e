/*
 * Adds nothing to PageInfo except its own serialVersionUID, which gives comment-query paging a
 * separate type.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PageInfo;

/**
 * 点评查询的分页信息，同 PageInfo。
 */
public class CommendPageEntity extends PageInfo {
	private static final long serialVersionUID = 1L;
}
