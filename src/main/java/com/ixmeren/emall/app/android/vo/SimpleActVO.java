/*
 * A serializable type with no fields of its own besides serialVersionUID.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 商品参与的一个活动，按 PrivilegeType 分组放在 SimpleActAndroidProVO.actDiscountGroup 中。
 */
public class SimpleActVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
