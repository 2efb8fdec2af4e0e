/*
 * Wraps an OrdLog array in one Serializable object; the constructor stores the array it is given,
 * not a copy.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;

/**
 * 订单跟踪记录，放在 Bundle 中传给订单跟踪页。
 */
public class OrdLogs implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrdLog[] logs;

	public OrdLogs(OrdLog[] logs) {
		this.logs = logs;
	}

	public OrdLog[] getLogs() {
		return logs;
	}
}
