/*
 * One favourite product, read-only: ids, name, image, two prices, a score string, a state and a
 * stock count.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.math.BigDecimal;

/**
 * 我的收藏中的一个商品。
 */
public class MyFavoriteResultItem {

	private int id;
	private int proId;
	private String proName;
	private String defaultImageUri;
	/**
	 * The prices are BigDecimal, so they stay null when absent and keep exact decimals otherwise.
	 */
	private BigDecimal mlwPrice;
	private BigDecimal marketPrice;
	private String score;
	private int state;
	private int stock;

	public int getId() {
		return id;
	}

	public int getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public String getDefaultImageUri() {
		return defaultImageUri;
	}

	public BigDecimal getMlwPrice() {
		return mlwPrice;
	}

	public BigDecimal getMarketPrice() {
		return marketPrice;
	}

	public String getScore() {
		return score;
	}

	public int getState() {
		return state;
	}

	public int getStock() {
		return stock;
	}
}
