/*
 * Adds nothing to OrderPayParams but its own type and serial version.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 第三方支付的支付方式和金额，与 OrderPayParams 相同。
 */
public class ThirdPayParam extends OrderPayParams {

	private static final long serialVersionUID = 1L;
}
