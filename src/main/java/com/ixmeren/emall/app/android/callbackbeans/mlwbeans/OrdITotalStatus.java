/*
 * Maps the server's order status code strings to display text, declared in ascending order of
 * code.
 */
package com.ixmeren.emall.app.android.callbackbeans.mlwbeans;

/**
 * 订单状态：code 为服务端的订单状态码，desc 为显示用的文字。
 */
public enum OrdITotalStatus {
	ORDI_COMMITTED("10", "等待付款"),
	ORDI_EFFECTIVED("20", "已付款"),
	ORDI_RECEIPTED("30", "等待发货"),
	ORDI_CONSINGMENT("40", "等待确认收货"),
	ORDI_FINISHED("50", "已完成"),
	ORDI_CANCELED("60", "已取消");

	private String code;
	private String desc;

	OrdITotalStatus(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 未知或为 null 的 code 返回 null。
	 */
	public static String getDescByCode(String code) {
		// Walks values() in declaration order and compares with equals, so "40" returns the
		// ORDI_CONSINGMENT text while "040" or "40 " match nothing.
		for (OrdITotalStatus status : values()) {
			if (status.getCode().equals(code)) {
				return status.getDesc();
			}
		}
		return null;
	}
}
