/*
 * Serializable record for one cart entry. It holds a product summary, prices, status, activity
 * ids, quantities and selection state. The only constructor takes all seventeen fields, so every
 * field is set at construction. Each field then has a plain getter and setter with no checks.
 * Totals are stored as given and never computed here.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public class CartSaveSimplaEty implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The initial values on these fields are always overwritten, because the sole constructor
	 * assigns every field.
	 */
	private String messType = null;
	private SimpleAndroidProVO simpleProduct;
	private double realPrice;
	private int proRealStatus;
	private boolean isJoinCalculatePrice = false;  //this product is join in current calculate price,default is false
	private double curProductTotalPrice = 0.0;
	private double curSaveTotalPrice = 0.0;
	
	/**
	 * The join ids are kept apart from the selected ids below, and each pair has its own setters.
	 */
	private int joinSingleActId;
	private int joinMultiActId;
	/**
	 * Protected, unlike the fields above, so subclasses and classes in this package can reach them
	 * directly.
	 */
	protected int productId;
	protected long createCartTime;
	protected int userIsSelected = 1;
	protected  int buyCount;
	protected int toBuyCount;
	protected String buyType = "NML";

	
	/**
	 * -1 is only the declared starting value; the constructor replaces it with its argument.
	 */
	private int selectedSingleActId = -1;
	private int selectedMultiActId = -1;
	
	/**
	 * Parameters follow the field declaration order. Several neighbouring parameters share a type
	 * (int, int, int or double, double), so swapped arguments still compile and go unnoticed.
	 */
	public CartSaveSimplaEty(String messType,SimpleAndroidProVO simpleProduct, double realPrice,
			int proRealStatus, boolean isJoinCalculatePrice,
			double curProductTotalPrice, double curSaveTotalPrice,
			int joinSingleActId, int joinMultiActId, int productId,
			long createCartTime, int userIsSelected, int buyCount,
			int toBuyCount, String buyType, int selectedSingleActId,
			int selectedMultiActId) {
		this.messType = messType;
		// The product summary is stored as the given reference, with no copy made.
		this.simpleProduct = simpleProduct;
		this.realPrice = realPrice;
		this.proRealStatus = proRealStatus;
		this.isJoinCalculatePrice = isJoinCalculatePrice;
		this.curProductTotalPrice = curProductTotalPrice;
		this.curSaveTotalPrice = curSaveTotalPrice;
		this.joinSingleActId = joinSingleActId;
		this.joinMultiActId = joinMultiActId;
		this.productId = productId;
		this.createCartTime = createCartTime;
		this.userIsSelected = userIsSelected;
		this.buyCount = buyCount;
		this.toBuyCount = toBuyCount;
		this.buyType = buyType;
		this.selectedSingleActId = selectedSingleActId;
		this.selectedMultiActId = selectedMultiActId;
	}
	
	public String getMessType() {
		return messType;
	}

	public void setMessType(String messType) {
		this.messType = messType;
	}

	public SimpleAndroidProVO getSimpleProduct() {
		return simpleProduct;
	}
	public void setSimpleProduct(SimpleAndroidProVO simpleProduct) {
		this.simpleProduct = simpleProduct;
	}
	public double getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(double realPrice) {
		this.realPrice = realPrice;
	}
	public int getProRealStatus() {
		return proRealStatus;
	}
	public void setProRealStatus(int proRealStatus) {
		this.proRealStatus = proRealStatus;
	}
	/**
	 * The getter keeps the is prefix while the setter drops it, so the bean property is
	 * joinCalculatePrice.
	 */
	public boolean isJoinCalculatePrice() {
		return isJoinCalculatePrice;
	}
	public void setJoinCalculatePrice(boolean isJoinCalculatePrice) {
		this.isJoinCalculatePrice = isJoinCalculatePrice;
	}
	public double getCurProductTotalPrice() {
		return curProductTotalPrice;
	}
	public void setCurProductTotalPrice(double curProductTotalPrice) {
		this.curProductTotalPrice = curProductTotalPrice;
	}
	public double getCurSaveTotalPrice() {
		return curSaveTotalPrice;
	}
	public void setCurSaveTotalPrice(double curSaveTotalPrice) {
		this.curSaveTotalPrice = curSaveTotalPrice;
	}
	public int getJoinSingleActId() {
		return joinSingleActId;
	}
	public void setJoinSingleActId(int joinSingleActId) {
		this.joinSingleActId = joinSingleActId;
	}
	public int getJoinMultiActId() {
		return joinMultiActId;
	}
	public void setJoinMultiActId(int joinMultiActId) {
		this.joinMultiActId = joinMultiActId;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	/**
	 * Stored as a long and passed through unchanged.
	 */
	public long getCreateCartTime() {
		return createCartTime;
	}
	public void setCreateCartTime(long createCartTime) {
		this.createCartTime = createCartTime;
	}
	/**
	 * The selection flag is an int, not a boolean; 1 is its declared starting value.
	 */
	public int getUserIsSelected() {
		return userIsSelected;
	}
	public void setUserIsSelected(int userIsSelected) {
		this.userIsSelected = userIsSelected;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public int getToBuyCount() {
		return toBuyCount;
	}
	public void setToBuyCount(int toBuyCount) {
		this.toBuyCount = toBuyCount;
	}
	/**
	 * A free-form string with no check against any fixed set of values.
	 */
	public String getBuyType() {
		return buyType;
	}
	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public int getSelectedSingleActId() {
		return selectedSingleActId;
	}
	public void setSelectedSingleActId(int selectedSingleActId) {
		this.selectedSingleActId = selectedSingleActId;
	}
	public int getSelectedMultiActId() {
		return selectedMultiActId;
	}
	public void setSelectedMultiActId(int selectedMultiActId) {
		this.selectedMultiActId = selectedMultiActId;
	}
	
	
}
