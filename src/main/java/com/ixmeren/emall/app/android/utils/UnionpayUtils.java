/*
 * Starts a UnionPay payment for a trade number in a given mode, using MODE_PRODUCT or MODE_TEST.
 */
package com.ixmeren.emall.app.android.utils;

import android.app.Activity;

import com.unionpay.a;
import com.unionpay.uppay.PayActivity;

public class UnionpayUtils {

	/**
	 * 银联支付用到的两种模式
	 * 
	 */
	public static final String MODE_PRODUCT = "00";
	// "01":测试， “00”:生产
	public static final String MODE_TEST = "01";

	/**
	 * 银联支付开始
	 * 
	 */
	public static void pay(Activity activity, String tradeNo, String mode) {
		// Passes the activity, the PayActivity class, two nulls, the trade number and the mode
		// straight through.
		a.a(activity, PayActivity.class, null, null, tradeNo, mode);
	}

}
