/*
 * Holds one recommended product with its id, name, default image and a price kept as BigDecimal,
 * so the amount stays exact instead of going through double.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.math.BigDecimal;

/**
 * 商品详情页的推荐商品。
 */
public class SuggestProduct {

	private int proId;
	private String proName;
	private BigDecimal spPrice;
	private String defaultImageUri;

	public int getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public BigDecimal getSpPrice() {
		return spPrice;
	}

	public String getDefaultImageUri() {
		return defaultImageUri;
	}
}
