/*
 * Returns the result of gift card activation, with a nested member result object under the
 * inherited status, reason and login fields.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 礼品卡激活返回的对象
 * @ClassName: GiftCardActiviteResult
 */
public class GiftCardActiviteResult extends StatusAndResonResult{
    private static final long serialVersionUID = 1L;
    private GiftCardActMemResult members;
    
	public GiftCardActMemResult getMembers() {
		return members;
	}
	public void setMembers(GiftCardActMemResult members) {
		this.members = members;
	}
}
