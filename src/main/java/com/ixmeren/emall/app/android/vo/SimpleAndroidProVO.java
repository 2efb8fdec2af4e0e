/*
 * Serializable wrapper around a SimpleProduct plus a nullable stock count. Most getters, and
 * setSkuName, forward straight to the wrapped product. A null product makes them throw
 * NullPointerException.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SimpleAndroidProVO implements Serializable {

	private static final long serialVersionUID = -7474241430528310376L;

	private SimpleProduct product;
	private Integer stock;

	public SimpleProduct getProduct() {
		return product;
	}

	public void setProduct(SimpleProduct product) {
		this.product = product;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public Integer getProId() {
		return product.getProId();
	}

	public String getProName() {
		return product.getProName();
	}

	public String getShortName() {
		return product.getShortName();
	}

	public String getAdvName() {
		return product.getAdvName();
	}

	public String getBarCode() {
		return product.getBarCode();
	}

	public BigDecimal getMlwPrice() {
		return product.getMlwPrice();
	}

	public BigDecimal getMarketPrice() {
		return product.getMarketPrice();
	}

	public String getDefaultImageUri() {
		return product.getDefaultImageUri();
	}

	public String getSkuName() {
		return product.getSkuName();
	}

	/**
	 * Writes through to the wrapped product, so every holder of the same SimpleProduct instance
	 * sees the new SKU name.
	 */
	public void setSkuName(String skuName) {
		product.setSkuName(skuName);
	}

	public Integer getThirdCategoryId() {
		return product.getThirdCategoryId();
	}

	public Integer getBrandId() {
		return product.getBrandId();
	}

	public Integer getSupplierId() {
		return product.getSupplierId();
	}

	public Short getState() {
		return product.getState();
	}

	public Short getIsCod() {
		return product.getIsCod();
	}
	
	/**
	 * Unboxes stock, so a null stock throws NullPointerException. Values of 10 or more give
	 * SufficientStock, 1 to 9 give StressStock, and 0 or negative give StockOut; for example, 3
	 * gives StressStock.
	 */
	public SellStockStatus getStockStatus() {
		int stock = this.getStock();
		return stock >= 10 ? SellStockStatus.SufficientStock : (stock > 0 && stock < 10) ? SellStockStatus.StressStock : SellStockStatus.StockOut;
	}
}
