/*
 * One timestamped order tracking entry with an operator type and text content; Serializable so an
 * array of them can travel inside OrdLogs.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单跟踪的一条记录。
 */
public class OrdLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String opteratorType;
	private String content;
	private Date createTime;

	public String getOpteratorType() {
		return opteratorType;
	}

	public String getContent() {
		return content;
	}

	public Date getCreateTime() {
		return createTime;
	}
}
