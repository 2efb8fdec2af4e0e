/*
 * Describes one delivery zone: its name and code, whether cash on delivery is offered, the
 * shipping fee rules and a predicted delivery window. Nothing here works out a fee; it only stores
 * values for callers to combine. Unlike many result beans, it neither extends StatusAndResonResult
 * nor implements Serializable.
 */
package com.ixmeren.emall.app.android.callbackbeans;

public class AddressZoneResult{
	private String areaName;
	/**
	 * Integer flag, while CartResult keeps its cash-on-delivery flag as a String.
	 */
	private int isCOD;
	private String areaCode;// 编码
	private String type;// 配送类型
	/**
	 * The fee fields are independent doubles with no checks. A caller deciding the charge must
	 * read type, fixedPrice, fullFreeLimit and notFullFreePrice together.
	 */
	private double fixedPrice;// 固定价格
	private double fullFreeLimit;// 全免门槛
	private double notFullFreePrice;// 不满全免需要的运费
	private short state;
	/**
	 * Lower and upper bounds of the predicted delivery time. Nothing makes sure the minimum does
	 * not exceed the maximum.
	 */
	private int predictTimeMin;
	private int predictTimeMax;
	private short unified;
	
	
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public int getIsCOD() {
		return isCOD;
	}
	public void setIsCOD(int isCOD) {
		this.isCOD = isCOD;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getFixedPrice() {
		return fixedPrice;
	}
	public void setFixedPrice(double fixedPrice) {
		this.fixedPrice = fixedPrice;
	}
	public double getFullFreeLimit() {
		return fullFreeLimit;
	}
	public void setFullFreeLimit(double fullFreeLimit) {
		this.fullFreeLimit = fullFreeLimit;
	}
	public double getNotFullFreePrice() {
		return notFullFreePrice;
	}
	public void setNotFullFreePrice(double notFullFreePrice) {
		this.notFullFreePrice = notFullFreePrice;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public int getPredictTimeMin() {
		return predictTimeMin;
	}
	public void setPredictTimeMin(int predictTimeMin) {
		this.predictTimeMin = predictTimeMin;
	}
	public int getPredictTimeMax() {
		return predictTimeMax;
	}
	public void setPredictTimeMax(int predictTimeMax) {
		this.predictTimeMax = predictTimeMax;
	}
	public short getUnified() {
		return unified;
	}
	public void setUnified(short unified) {
		this.unified = unified;
	}
	
}
