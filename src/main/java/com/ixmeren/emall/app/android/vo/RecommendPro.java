/*
 * Mutable bean for one product entry in a recommendation result. It holds names, an id string,
 * stock, three double prices, an image URI, store name, comment/sold/love counts, a score,
 * fallsHeight and four boolean flags. The class does no validation or derivation, so every value
 * is exactly what a caller or a bean-based mapper sets. Unset numbers stay 0 or 0.0, flags false
 * and strings null.
 */
package com.ixmeren.emall.app.android.vo;

public class RecommendPro {
	
	private String proName;
	private String advName;
	private String proId;
	private int stock;
	/**
	 * Prices are stored as double, unlike the BigDecimal prices in SimpleAndroidProVO, so
	 * fractional amounts may carry binary rounding error.
	 */
	private double mlwPrice;
	private double marketPrice;
	private double spPrice;
	private String defaultImageUri;
	private String storeEnName;
	private int numComment;
	private int numSold;
	private double avgScore;
	private int fallsHeight;
	private int numLove;
	/**
	 * The accessor pairs isDiscount/setDiscount and isPostageFree/setPostageFree expose these
	 * fields as bean properties named discount and postageFree. The prefixed field names are not
	 * used as property names.
	 */
	private boolean isDiscount;
	private boolean isPostageFree;
	/**
	 * For givePoints and giveCoupon the bean property names match the field names, because the
	 * getters add the is prefix to them.
	 */
	private boolean givePoints;
	private boolean giveCoupon;
	
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getAdvName() {
		return advName;
	}
	public void setAdvName(String advName) {
		this.advName = advName;
	}
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public double getMlwPrice() {
		return mlwPrice;
	}
	public void setMlwPrice(double mlwPrice) {
		this.mlwPrice = mlwPrice;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public double getSpPrice() {
		return spPrice;
	}
	public void setSpPrice(double spPrice) {
		this.spPrice = spPrice;
	}
	public String getDefaultImageUri() {
		return defaultImageUri;
	}
	public void setDefaultImageUri(String defaultImageUri) {
		this.defaultImageUri = defaultImageUri;
	}
	public String getStoreEnName() {
		return storeEnName;
	}
	public void setStoreEnName(String storeEnName) {
		this.storeEnName = storeEnName;
	}
	public int getNumComment() {
		return numComment;
	}
	public void setNumComment(int numComment) {
		this.numComment = numComment;
	}
	public int getNumSold() {
		return numSold;
	}
	public void setNumSold(int numSold) {
		this.numSold = numSold;
	}
	public double getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(double avgScore) {
		this.avgScore = avgScore;
	}
	public int getFallsHeight() {
		return fallsHeight;
	}
	public void setFallsHeight(int fallsHeight) {
		this.fallsHeight = fallsHeight;
	}
	public int getNumLove() {
		return numLove;
	}
	public void setNumLove(int numLove) {
		this.numLove = numLove;
	}
	public boolean isDiscount() {
		return isDiscount;
	}
	public void setDiscount(boolean isDiscount) {
		this.isDiscount = isDiscount;
	}
	public boolean isPostageFree() {
		return isPostageFree;
	}
	public void setPostageFree(boolean isPostageFree) {
		this.isPostageFree = isPostageFree;
	}
	public boolean isGivePoints() {
		return givePoints;
	}
	public void setGivePoints(boolean givePoints) {
		this.givePoints = givePoints;
	}
	public boolean isGiveCoupon() {
		return giveCoupon;
	}
	public void setGiveCoupon(boolean giveCoupon) {
		this.giveCoupon = giveCoupon;
	}
	
	
}
