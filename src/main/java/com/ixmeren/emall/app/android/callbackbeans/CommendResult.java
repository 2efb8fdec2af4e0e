/*
 * Carries one page of product comments in a PagerControl, plus whether the order already has a
 * comment and an order-check value. These sit on top of the inherited status, reason and login
 * fields.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PagerControl;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.ProComment;

/**
 * @ClassName: CommendResult
 * @Description: 点评查询返回的对象
 */
public class CommendResult extends StatusAndResonResult {
	private static final long serialVersionUID = 1L;
	private PagerControl<ProComment> pc;
	/**
	 * An int flag rather than a boolean, so callers compare it against numeric values.
	 */
	private int isCommented;//该订单是否提交过 点评，用于显示点评按钮上
	/**
	 * Text value, stored as given; it is not interpreted here.
	 */
	private String isOrderCheck;
	
	
	public int getIsCommented() {
		return isCommented;
	}
	public void setIsCommented(int isCommented) {
		this.isCommented = isCommented;
	}
	public String getIsOrderCheck() {
		return isOrderCheck;
	}
	public void setIsOrderCheck(String isOrderCheck) {
		this.isOrderCheck = isOrderCheck;
	}
	public PagerControl<ProComment> getPc() {
		return pc;
	}
	public void setPc(PagerControl<ProComment> pc) {
		this.pc = pc;
	}

	
}
