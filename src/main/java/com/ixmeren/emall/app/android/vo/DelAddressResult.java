/*
 * Declares only its serialVersionUID; every other field comes from StatusAndResonResult.
 */
package com.ixmeren.emall.app.android.vo;

import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;

/**
 * 删除收货地址返回的结果，只用到 isSuccess。
 */
public class DelAddressResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;
}
