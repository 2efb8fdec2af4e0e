/*
 * Returns one page of tickets wrapped in a PagerControl, with set and page integers, on top of the
 * inherited status, reason and login fields.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.PagerControl;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.TicketItem;

/**
 * @ClassName: SpTicketResult
 * @Description: 返回美丽券数据List对象
 */
public class SpTicketResult extends StatusAndResonResult {
	private static final long serialVersionUID = 1L;
	private PagerControl<TicketItem> pc;
	
	private int set;
	/**
	 * Reads 0 if never set, and no bounds are checked.
	 */
	private int page;//页数
	
	public PagerControl<TicketItem> getPc() {
		return pc;
	}
	public void setPc(PagerControl<TicketItem> pc) {
		this.pc = pc;
	}
	
	public int getSet() {
		return set;
	}
	public void setSet(int set) {
		this.set = set;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
}
