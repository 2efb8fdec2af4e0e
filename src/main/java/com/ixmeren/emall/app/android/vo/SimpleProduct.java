/*
 * A serializable product bean read through getters; skuName is the only value a caller can change
 * after the object is built.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品基本信息。SimpleAndroidProVO/SimpleProIfStock 的商品取值都转到这里；价格是 BigDecimal。
 */
public class SimpleProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boxed Integer and Short fields stay null when absent, and unboxing such a null into int
	 * or short throws NullPointerException.
	 */
	private Integer proId;
	private String proName;
	private String shortName;
	private String advName;
	private String barCode;
	/**
	 * Compare these prices with compareTo, because BigDecimal equals also compares scale, so 9.9
	 * and 9.90 are not equal.
	 */
	private BigDecimal mlwPrice;
	private BigDecimal marketPrice;
	private String defaultImageUri;
	private String skuName;
	private Integer thirdCategoryId;
	private Integer brandId;
	private Integer supplierId;
	private Short state;
	private Short isCod;

	public Integer getProId() {
		return proId;
	}

	public String getProName() {
		return proName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getAdvName() {
		return advName;
	}

	public String getBarCode() {
		return barCode;
	}

	public BigDecimal getMlwPrice() {
		return mlwPrice;
	}

	public BigDecimal getMarketPrice() {
		return marketPrice;
	}

	public String getDefaultImageUri() {
		return defaultImageUri;
	}

	public String getSkuName() {
		return skuName;
	}

	/**
	 * The only setter, so the SKU name is the one product value a caller may overwrite.
	 */
	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public Integer getThirdCategoryId() {
		return thirdCategoryId;
	}

	public Integer getBrandId() {
		return brandId;
	}

	public Integer getSupplierId() {
		return supplierId;
	}

	public Short getState() {
		return state;
	}

	public Short getIsCod() {
		return isCod;
	}
}
