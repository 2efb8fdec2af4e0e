/*
 * Describes one store or country entry with its names, description, logo and header image, plus
 * the type and flag ints that decide how it is treated.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 店铺或国家馆：type 0 为店铺，1 为国家；flag 为 0 的不展示。
 */
public class StoreItem {

	private String name;
	private String eName;
	private String descp;
	private String logo;
	private String headImg;
	private int type;
	private int flag;

	public String getName() {
		return name;
	}

	/**
	 * The getter is named geteName to match the field eName.
	 */
	public String geteName() {
		return eName;
	}

	public String getDescp() {
		return descp;
	}

	public String getLogo() {
		return logo;
	}

	public String getHeadImg() {
		return headImg;
	}

	public int getType() {
		return type;
	}

	public int getFlag() {
		return flag;
	}
}
