/*
 * Adds nothing to ProComment except its own serialVersionUID, which gives comment-query answers a
 * separate type.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.ProComment;

/**
 * 点评查询中的一条点评，同 ProComment。
 */
public class CommendEntity extends ProComment {
	private static final long serialVersionUID = 1L;
}
