/*
 * Returns one page of orders together with the payment codes and order states shown next to it.
 * getRows and getRowPerPage read through the PagerControl. So setPc must have been given a
 * non-null value with its page info set before either is called, or they throw
 * NullPointerException.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdITotalStatus;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PagerControl;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Payment;

import java.util.List;

/**
 * 返回的订单列表
 * @ClassName: OrderListResult
 */
public class OrderListResult extends StatusAndResonResult {
	private static final long serialVersionUID = 1L;
	
	PagerControl<OrdDTO> pc;
	
	Payment[] payCodeList;
	
	OrdITotalStatus[] orderStateList;
	
	/**
	 * Has a getter but no setter. It can only be filled by writing the package-private field
	 * directly, for example through reflection.
	 */
	String text;//所查询的订单状态(orderState)，全部订单时为 null
	
	public String getText() {
		return text;
	}

	/** 本页的订单 */
	public List<OrdDTO> getRows() {
		return pc.getEntityList();
	}

	/** 每页的订单数 */
	public int getRowPerPage() {
		return pc.getPageInfo().getRowPerPage();
	}

	public PagerControl<OrdDTO> getPc() {
		return pc;
	}

	public void setPc(PagerControl<OrdDTO> pc) {
		this.pc = pc;
	}

	public Payment[] getPayCodeList() {
		return payCodeList;
	}

	public void setPayCodeList(Payment[] payCodeList) {
		this.payCodeList = payCodeList;
	}

	public OrdITotalStatus[] getOrderStateList() {
		return orderStateList;
	}

	public void setOrderStateList(OrdITotalStatus[] orderStateList) {
		this.orderStateList = orderStateList;
	}


}
