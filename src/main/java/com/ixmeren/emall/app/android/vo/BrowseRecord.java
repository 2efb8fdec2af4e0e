/*
 * A serializable record of one viewed product: its id, image address, name and price, all set once
 * by the constructor and then read through getters.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 浏览记录中的一个商品，保存在本地。
 */
public class BrowseRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private int proId;
	private String defaultImageUrl;
	private String proName;
	/**
	 * The price stays text as given, so no number parsing or rounding happens here.
	 */
	private String price;

	public BrowseRecord(int proId, String defaultImageUrl, String proName, String price) {
		this.proId = proId;
		this.defaultImageUrl = defaultImageUrl;
		this.proName = proName;
		this.price = price;
	}

	public int getProId() {
		return proId;
	}

	public String getDefaultImageUrl() {
		return defaultImageUrl;
	}

	public String getProName() {
		return proName;
	}

	public String getPrice() {
		return price;
	}
}
