package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 商品详情页的推荐商品。
 */
public class SuggestProduct {

	private int proId;
	private String proName;
	private double spPrice;
	private String defaultImageUri;

	public int getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public double getSpPrice() {
		return spPrice;
	}

	public String getDefaultImageUri() {
		return defaultImageUri;
	}
}
