/*
 * Lists the tickets usable for the current cart, split into common and category groups. It also
 * holds the selected ticket's id and details and an error message, on top of the inherited status
 * fields.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.TicketItem;

/**
 * @ClassName: SpticketCanUseResult
 * @Description: 返回适合购物车使用的美丽券
 */
public class SpticketCanUseResult extends StatusAndResonResult {

	private static final long serialVersionUID = 8803730460977279977L;

	private String erroMsg;
	
	/**
	 * Starts as an empty string. getSelectedId also turns a stored null into an empty string, so
	 * callers never get null from it.
	 */
	private String selectedId = ""; //美丽券号
	
	private SpticketUseResult selected; //当美丽券不支持在线支付时，选择的美丽券
	
	/**
	 * The upper-case names are kept as they are. With the getCOMMON and getCATEGORY accessors,
	 * JavaBeans property names stay COMMON and CATEGORY.
	 */
	private TicketItem[] COMMON;//通用
	
	private TicketItem[] CATEGORY;//品类
	
	
	public String getErroMsg() {
		return erroMsg;
	}
	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
	
	
	public TicketItem[] getCOMMON() {
		return COMMON;
	}
	public void setCOMMON(TicketItem[] items) {
		COMMON = items;
	}
	public TicketItem[] getCATEGORY() {
		return CATEGORY;
	}
	public void setCATEGORY(TicketItem[] items) {
		CATEGORY = items;
	}
	public String getSelectedId() {
		return selectedId == null ? "" : selectedId;
	}
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}
	public SpticketUseResult getSelected() {
		return selected;
	}
	public void setSelected(SpticketUseResult selected) {
		this.selected = selected;
	}

}
