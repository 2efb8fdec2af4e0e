/*
 * Serializable wrapper holding a SimpleProduct and a nullable stock. It forwards product getters
 * the same way SimpleAndroidProVO does, but has no SKU name accessors. A null product makes the
 * forwarding getters throw NullPointerException.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SimpleProIfStock implements Serializable {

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
	 * Same thresholds: stock 10 or more gives SufficientStock, 1 to 9 StressStock, 0 or below
	 * StockOut. A null stock throws on unboxing.
	 */
	public SellStockStatus getStockStatus() {
		int stock = this.getStock();
		return stock >= 10 ? SellStockStatus.SufficientStock : (stock > 0 && stock < 10) ? SellStockStatus.StressStock : SellStockStatus.StockOut;
	}
}
