/*
 * Reacts to a change of feedback type. Types 0 and 4 hide the order row. Types 1 to 3 show it and
 * record the type in orderIds. If no order is stored yet for that type, the order picker opens at
 * once; otherwise the row label is refreshed. selectedType is updated for every index.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.TextUtils;
import android.view.View;

import com.ixmeren.emall.app.android.view.SelectGridLayout;

class FeedbackTypeChangeListener implements SelectGridLayout.OnSelectListener{
	final FeedbackView owner;
	FeedbackTypeChangeListener(FeedbackView owner){
		this.owner=owner;
	}
	@Override
	public void onSelect(SelectGridLayout parent, View view, int index) {
		switch (index) {
		case 0:
		case 4:
			owner.orderRow.setVisibility(View.GONE);
			break;
		case 1:
		case 2:
		case 3:
			owner.orderRow.setVisibility(View.VISIBLE);
			owner.orderIds.setIndex_choiceing(index);
			if (TextUtils.isEmpty(owner.orderIds.getOrderId(index))) {
				owner.orderRowClickListener.onClick(owner.orderRow);
			} else {
				owner.refreshOrderText();
			}
			break;
		default:
			break;
		}
		owner.selectedType = index;
	}
}
