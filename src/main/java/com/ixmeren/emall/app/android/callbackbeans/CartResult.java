/*
 * Carries the cart page: totals, item counts, a cash-on-delivery flag, two tokens, and the gift
 * and combination item groups. Because it is Serializable, each field's type, including the VO
 * array and the set contents, must itself be serializable for Java serialization to work. Both
 * item groups start empty rather than null.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.vo.ActVO;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * 购物车页 数据bean
 * @ClassName: CartResult
 */
public class CartResult implements Serializable {

	private static final long serialVersionUID = -4809132731052947525L;
	/**
	 * Package-private with no access modifier, so classes in the same package can read it directly
	 * as well as through getEnCode.
	 */
	String enCode;//APP支付密钥
	String fmToken;//同盾token
	
	/**
	 * Compare isCOD with this value using equals, since both are Strings.
	 */
	public static final String COD_SUPPORTED = "1";//支持货到付款
	
	private double proTotalAmount;//商品总价格
	private double saveAmount;//节省总价格
	private double cartRealPayAmount;//购物车的实付金额
	private int buyTotalCount;// 购买总数
	private String isCOD; //是否支持货到付款
	private int buyItemTotalCount;//购买类型的总数 
	
	/**
	 * Starts as a zero-length array, so getSingleItems returns non-null until the setter is given
	 * null.
	 */
	private SimpleActAndroidProVO [] singleItems = new SimpleActAndroidProVO[0]; //满赠列表
	/**
	 * The no-argument TreeSet sorts by natural ordering. Every ActVO added must be comparable to
	 * the others, and two items that compare equal are stored only once.
	 */
	private TreeSet<ActVO> multiItems = new TreeSet<ActVO>();//组合列表
	
	public double getProTotalAmount() {
		return proTotalAmount;
	}
	public void setProTotalAmount(double proTotalAmount) {
		this.proTotalAmount = proTotalAmount;
	}
	public double getSaveAmount() {
		return saveAmount;
	}
	public void setSaveAmount(double saveAmount) {
		this.saveAmount = saveAmount;
	}
	public double getCartRealPayAmount() {
		return cartRealPayAmount;
	}
	public void setCartRealPayAmount(double cartRealPayAmount) {
		this.cartRealPayAmount = cartRealPayAmount;
	}
	public int getBuyTotalCount() {
		return buyTotalCount;
	}
	public void setBuyTotalCount(int buyTotalCount) {
		this.buyTotalCount = buyTotalCount;
	}
	public String getIsCOD() {
		return isCOD;
	}
	public void setIsCOD(String isCOD) {
		this.isCOD = isCOD;
	}
	public int getBuyItemTotalCount() {
		return buyItemTotalCount;
	}
	public void setBuyItemTotalCount(int buyItemTotalCount) {
		this.buyItemTotalCount = buyItemTotalCount;
	}
	public SimpleActAndroidProVO[] getSingleItems() {
		return singleItems;
	}
	public void setSingleItems(SimpleActAndroidProVO[] singleItems) {
		this.singleItems = singleItems;
	}
	/**
	 * Returns the same set instance but typed as Object, so callers that need set operations must
	 * cast it.
	 */
	public Object getMultiItems() {
		return multiItems;
	}
	public void setMultiItems(TreeSet<ActVO> multiItems) {
		this.multiItems = multiItems;
	}
	public String getEnCode() {
		return enCode;
	}
	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}
	public String getFmToken() {
		return fmToken;
	}
	public void setFmToken(String fmToken) {
		this.fmToken = fmToken;
	}
}
