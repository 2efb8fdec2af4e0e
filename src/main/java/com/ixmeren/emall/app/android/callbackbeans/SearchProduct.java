/*
 * Carries one product row of a search result, with prices and stock kept as strings as received,
 * so any arithmetic on them needs parsing first.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 搜索结果中的一个商品。stock 为 "0" 表示无货。
 */
public class SearchProduct {

	/**
	 * pCode and skuCode are public and have no getters, unlike the private fields below.
	 */
	public String pCode;
	public String skuCode;

	private String id;
	private String proName;
	private String imageUri;
	private String spPrice;
	private String marketPrice;
	private String stock;

	public String getId() {
		return id;
	}

	public String getProName() {
		return proName;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getSpPrice() {
		return spPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getStock() {
		return stock;
	}
}
