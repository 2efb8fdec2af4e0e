/*
 * Click handler that keeps at most one coupon selected in CouponDialog. The clicked view's id is
 * the index into checkBoxes and ticketItems, and as a string it is the key into the useResults
 * cache. Clicking the selected box clears the selection; clicking another unchecks the old one and
 * selects the new one, e.g. moving from 2 to 5 uses key "5". A cached trial result is applied at
 * once; otherwise useTicket is called and TicketUseCallback applies the result later.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.ixmeren.emall.app.android.callbackbeans.SpticketUseResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.TicketItem;

class TicketCheckClick implements View.OnClickListener {

	final CouponDialog owner;

	TicketCheckClick(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		CheckBox cb = (CheckBox) owner.checkBoxes.get(index);
		if (!TextUtils.isEmpty(owner.canUseResult.getSelectedId())) {// 已经有一项选中，可以
                                                                     // 选择替换，
                                                                     // 或者再次取消
			((CheckBox) owner.checkBoxes.get(owner.selectedIndex)).setChecked(false);
			if (index == owner.selectedIndex) {// 再次选择了当前选中项，去除选择
				owner.canUseResult.setSelectedId("");
				owner.selectedIndex = -1;
			} else {// 替换选择就的，选取新的
				((CheckBox) owner.checkBoxes.get(index)).setChecked(true);
				// selectedId and selectedIndex change only when the box's tag is a TicketItem.
				if (cb.getTag() != null && cb.getTag() instanceof TicketItem) {
					owner.canUseResult
							.setSelectedId(((TicketItem) cb.getTag())
									.getTicketId());
					owner.selectedIndex = index;
				}
				if (owner.useResults.containsKey("" + index)) {// 已经试算过了
					owner.canUseResult.setSelected((SpticketUseResult) owner.useResults.get(""
							+ index));
				} else {
					owner.useTicket((TicketItem) owner.ticketItems.get(index), ""+ index);
				}
			}
		} else {
			((CheckBox) owner.checkBoxes.get(index)).setChecked(true);
			if (cb.getTag() != null && cb.getTag() instanceof TicketItem) {
				owner.canUseResult.setSelectedId(((TicketItem) cb.getTag())
						.getTicketId());
				owner.selectedIndex = index;
			}
			if (owner.useResults.containsKey("" + index)) {// 已经试算过了
				owner.canUseResult.setSelected((SpticketUseResult) owner.useResults.get(""+ index));
			} else {
				owner.useTicket((TicketItem) owner.ticketItems.get(index), ""+ index);
			}
		}
		((CheckBox) owner.checkBoxes.get(index)).findFocus();
		owner.contentLayout.refreshDrawableState();
	}

}
