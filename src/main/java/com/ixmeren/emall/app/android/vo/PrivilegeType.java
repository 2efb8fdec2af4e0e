/*
 * A two-value enum that separates single-product offers from multi-product ones.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 优惠活动的类型：单品活动和多品活动。
 */
public enum PrivilegeType {
	SINGLE, MULTI
}
