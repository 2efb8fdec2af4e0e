/*
 * Declares no fields of its own, only the serial version.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;

/**
 * 一种支付方式。
 */
public class Payment implements Serializable {

	private static final long serialVersionUID = 1L;
}
