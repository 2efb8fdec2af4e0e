/*
 * Order-id picker state with a cursor (index_choiceing) and a last-set index (index_choiceed).
 * setOrderId writes at the cursor and marks it set. Example with size 3: setIndex_choiceing(2),
 * then setOrderId("A"), stores "A" in slot 2 and makes index_choiceed 2. getOrderId(0) then
 * returns "".
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public class ChoiceOrderIdEntity implements Serializable{ 

	private static final long serialVersionUID = 4357069544499121681L;
	
	private int index_choiceing=0; // 正在选择的索引
	private int index_choiceed=0; // 已经选择的索引
	private String orderType;
	private String orderIds[]=new String[6];
	
	public ChoiceOrderIdEntity(int size) {
		// The array always has the requested size, and the initializer's array is discarded. A
		// cursor or index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
		orderIds=new String[size];
	}
	public int getIndex_choiceing() {
		return index_choiceing;
	}
	public void setIndex_choiceing(int index_choiceing) {
		this.index_choiceing = index_choiceing;
	}
	public int getIndex_choiceed() {
		return index_choiceed;
	}
	public void setIndex_choiceed(int index_choiceed) {
		this.index_choiceed = index_choiceed;
	}
	
	public String getOrderId(int index) {
		// Empty slots come back as "" rather than null.
		if(orderIds[index]!=null)
			return orderIds[index];
		else return "";
	}
	public void setOrderId(String orderId) {
		this.orderIds[index_choiceing] = orderId;
		// 在索引设置之后，同时表明当前的索引已经被选中
		index_choiceed=index_choiceing;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

}
