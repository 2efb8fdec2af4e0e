/*
 * Wallet transaction types mapping a code to a description. Several types share one description.
 * getDescByCode returns the first match, or null for an unknown or null code.
 */
package com.ixmeren.emall.app.android.vo;

public enum GiftCartPayType {
	WPT_SUB("SUB_MONEY","购物"),
	WPT_FREEZE("FREEZE_MONEY","购物"),
	WPT_REFUND_GATEWAY("REFUND_FROM_GATEWAY","退款"),
	WPT_REFUND_FREEZE("REFUND_FROM_FREEZE","退款"),
	WPT_ADD("ADD_MONEY","激活");
	private String code;
	private String desc;
	
	GiftCartPayType(String code, String desc){
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
	public static String getDescByCode(String code) {
		for (GiftCartPayType type : values()) {
			// Calling equals on the constant's code makes a null argument return false rather than
			// throw.
			if(type.getCode().equals(code)){
				return type.getDesc();
			}
		}
		return null;
	}
	
	
}
