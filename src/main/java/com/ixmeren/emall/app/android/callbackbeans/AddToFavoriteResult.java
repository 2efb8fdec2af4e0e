/*
 * Answer to adding a favourite: the inherited status and reason plus one read-only message string.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 加入收藏返回的结果；已收藏时 msg 为 collect_exist。
 */
public class AddToFavoriteResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private String msg;

	public String getMsg() {
		return msg;
	}
}
