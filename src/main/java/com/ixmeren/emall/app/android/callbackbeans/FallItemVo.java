/*
 * Product data for one waterfall cell: ids, name, two price strings, two image addresses and a
 * height. Only proId and fallsImageUri can be changed after parsing.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 瀑布流中的一个商品；fallsImageUri 为空时用 imageUri。
 */
public class FallItemVo {

	private int id;
	private int proId;
	private String proName;
	/**
	 * Both prices are kept as strings and returned as received, without being parsed.
	 */
	private String spPrice;
	private String marketPrice;
	private String imageUri;
	private String fallsImageUri;
	private int height;

	public int getId() {
		return id;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public String getSpPrice() {
		return spPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getFallsImageUri() {
		return fallsImageUri;
	}

	public void setFallsImageUri(String fallsImageUri) {
		this.fallsImageUri = fallsImageUri;
	}

	public int getHeight() {
		return height;
	}
}
