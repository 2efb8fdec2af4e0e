/*
 * A serializable cart activity record, ordered only by its integer id.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 购物车中的一个多品活动(组合)。按活动 id 排序，CartResult 的 TreeSet 靠它去重和排序。
 */
public class ActVO implements Serializable, Comparable<ActVO> {
	private static final long serialVersionUID = 1L;

	private int actId;

	public int getActId() {
		return actId;
	}

	@Override
	public int compareTo(ActVO another) {
		// Uses explicit comparisons instead of subtraction, so extreme ids cannot overflow into a
		// wrong sign.
		return actId < another.actId ? -1 : (actId == another.actId ? 0 : 1);
	}
}
