/*
 * Serializable shopping-cart line for one product. It bundles the product's basic info, unit and
 * running prices, activity ids that are joined and selected, a selection flag, two purchase
 * counts, a buy type and activity lists grouped by privilege type. The class computes nothing
 * itself. Prices, totals and ids are all written through setters by other code. Only toString
 * reads the fields together, choosing one of four layouts depending on which activity ids are
 * positive.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SimpleActAndroidProVO implements Serializable{

	/**
	 * Int status constants 1 and 0. Nothing in this class compares proRealStatus or any other
	 * field against them.
	 */
	public static final int FOR_SALE = 1;
	public static final int NOT_FOR_SALE = 0;
	private static final long serialVersionUID = -3043074289372659603L;
	private SimpleAndroidProVO simpleProduct;//购物车需要用到的商品基本信息
	private String messType = null;//在该类中不用。
	/**
	 * Starts false. Plain accessors are isJoinCalculatePrice/setJoinCalculatePrice, so the bean
	 * property is named joinCalculatePrice.
	 */
	private boolean isJoinCalculatePrice = false;
	/**
	 * No setter here recomputes the two running totals below from this price and buyCount. They
	 * stay at 0.0 until set explicitly.
	 */
	private double realPrice;//实际购买的单价
	private double curProductTotalPrice = 0D;//购买数量的实时总价
	private double curSaveTotalPrice = 0D;//节省的实时价格
	private int proRealStatus;
	/**
	 * createCartTime, productId, buyType and toBuyCount are protected, so subclasses can read and
	 * write them directly without the setters.
	 */
	protected long createCartTime;//商品放入购物车的时间
	private long saleTime;//该商品的上架时间
	/**
	 * Both joined activity ids default to 0. toString treats only values above 0 as joined, so 0
	 * or a negative id prints no activity field.
	 */
	private int joinSingleActId;//参与单品活动的ID
	private int joinMultiActId;//参与多品活动的ID
	/**
	 * Both selected ids start at -1 rather than the 0 used by the joined ids, which keeps "not
	 * chosen" distinct from a zero id. Neither appears in toString.
	 */
	private int selectedSingleActId = -1;//用户选择的单品活动ID
	private int selectedMultiActId = -1;//用户选择的多品活动ID
	protected int productId;
	/**
	 * Plain int rather than boolean, so values other than 1 and 0 are accepted by the setter
	 * unchecked.
	 */
	private int userIsSelected = 1;//该商品是否被用户选中，1:表示选中，0：表示未选中
	private int buyCount;//该商品的购买数量，注意区分toBuyCount
	protected String buyType = "NML";//购买类型，默认NML
	protected int toBuyCount;
	/**
	 * Map from PrivilegeType to a list of activities. It starts null, and the getter returns the
	 * stored reference itself, so callers edit the held map directly.
	 */
	private Map<PrivilegeType, List<SimpleActVO>> actDiscountGroup;
	public long getCreateCartTime() {
		return createCartTime;
	}

	public void setCreateCartTime(long createCartTime) {
		this.createCartTime = createCartTime;
	}
	public long getSaleTime() {
		return saleTime;
	}

	public void setSaleTime(long saleTime) {
		this.saleTime = saleTime;
	}
	public SimpleAndroidProVO getSimpleProduct() {
		return simpleProduct;
	}

	public String getMessType() {
		return messType;
	}

	public void setMessType(String messType) {
		this.messType = messType;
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

	public Map<PrivilegeType, List<SimpleActVO>> getActDiscountGroup() {
		return actDiscountGroup;
	}

	public void setActDiscountGroup(
			Map<PrivilegeType, List<SimpleActVO>> actDiscountGroup) {
		this.actDiscountGroup = actDiscountGroup;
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

	/**
	 * @return the buyType
	 */
	public String getBuyType() {
		return buyType;
	}

	/**
	 * @param buyType the buyType to set
	 */
	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	/**
	 * @return the selectedSingleActId
	 */
	public int getSelectedSingleActId() {
		return selectedSingleActId;
	}

	/**
	 * @param selectedSingleActId the selectedSingleActId to set
	 */
	public void setSelectedSingleActId(int selectedSingleActId) {
		this.selectedSingleActId = selectedSingleActId;
	}

	/**
	 * @return the selectedMultiActId
	 */
	public int getSelectedMultiActId() {
		return selectedMultiActId;
	}

	/**
	 * @param selectedMultiActId the selectedMultiActId to set
	 */
	public void setSelectedMultiActId(int selectedMultiActId) {
		this.selectedMultiActId = selectedMultiActId;
	}

	/**
	 * @return the toBuyCount
	 */
	public int getToBuyCount() {
		return toBuyCount;
	}

	/**
	 * @param toBuyCount the toBuyCount to set
	 */
	public void setToBuyCount(int toBuyCount) {
		this.toBuyCount = toBuyCount;
	}

	@Override
	public String toString() {
		// Both ids are positive, so both are printed. Each value is wrapped in single quotes; for
		// example, productId 7 with activity ids 3 and 4 begins "{productId='7',
		// joinSingleActId='3', joinMultiActId='4', realPrice=...". Selected ids, userIsSelected,
		// buyType, toBuyCount, saleTime and the product are omitted in every branch.
		if (this.joinSingleActId > 0 && this.joinMultiActId > 0) {
			return "{" + "productId=" + "'" +this.getProductId() +"'"+ ", "
					+ "joinSingleActId=" + "'" + this.joinSingleActId + "'"
					+ ", " + "joinMultiActId=" + "'" + this.joinMultiActId +"'"
					+ ", " + "realPrice=" + "'" + this.realPrice +"'" + ", "
					+ "proRealStatus=" + "'" + this.proRealStatus + "'" + ", "
					+ "curProductTotalPrice="  + "'" +this.curProductTotalPrice + "'"
					+ ", " + "curSaveTotalPrice=" + "'" + this.curSaveTotalPrice + "'"
					+ ", " + "createCartTime=" + "'" +this.createCartTime+"'" + ", "
					+ "buyCount=" + "'" +this.buyCount + "'" + "}";
		} else if (this.joinSingleActId > 0) {
			// Reached when only the single-product id is positive, for example joinSingleActId 3
			// with joinMultiActId 0.
			return "{" + "productId=" + "'" +this.getProductId()+"'" + ", "
					+ "joinSingleActId=" + "'" +this.joinSingleActId +"'"+ ", "
					+ "realPrice=" + "'" +this.realPrice +"'"+ ", "
					+ "proRealStatus=" + "'" +this.proRealStatus +"'"+ ", "
					+ "curProductTotalPrice=" + "'" +this.curProductTotalPrice +"'"+ ", "
					+ "curSaveTotalPrice=" + "'" +this.curSaveTotalPrice +"'"+ ", "
					+ "createCartTime=" + "'" +this.createCartTime +"'"+ ", " 
					+"buyCount=" + "'" +this.buyCount +"'"+ "}" ;
		} else if (this.joinMultiActId > 0) {
			// Reached when only the multi-product id is positive, for example joinSingleActId 0
			// with joinMultiActId 4.
			return "{" + "productId=" + "'" +this.getProductId() +"'"+ ", "
					+ "joinMultiActId=" + "'" +this.joinMultiActId + "'"+ ", "
					+ "realPrice=" + "'" +this.realPrice + "'"+ ", "
					+ "proRealStatus=" + "'" +this.proRealStatus +"'"+ ", "
					+ "curProductTotalPrice=" + "'" +this.curProductTotalPrice +"'"+ ", "
					+ "curSaveTotalPrice=" + "'" +this.curSaveTotalPrice +"'"+ ", "
					+ "createCartTime=" + "'" +this.createCartTime+"'" + ", "+ "buyCount=" + "'" +this.buyCount + "'"+ "}";
		} else {
			// Neither id is positive, so the output holds only product id, prices, status, cart
			// time and buy count.
			return "{" + "productId=" + "'" +this.getProductId() +"'"+ ", "
					+ "realPrice=" + "'" +this.realPrice +"'"+ ", "
					+ "proRealStatus=" + "'" +this.proRealStatus +"'"+ ", "
					+ "curProductTotalPrice=" + "'" +this.curProductTotalPrice +"'"+ ", "
					+ "curSaveTotalPrice=" + "'" +this.curSaveTotalPrice +"'"+ ", "
					+ "createCartTime=" + "'" +this.createCartTime +"'"+ ", "
					+ "buyCount=" + "'" +this.buyCount + "'"+ "}";
		}

	}
}
