/*
 * Reacts to messages posted for an AddDelLayout: with arg1 1 it may report a changed buy count to
 * the layout's listener, and with arg1 3 it restores an invalid count field to the product's
 * stored count and shows a toast.
 */
package com.ixmeren.emall.app.android.view;

import android.os.Handler;
import android.os.Message;

import com.ixmeren.emall.app.android.utils.ToastUtil;

class AddDelLayoutHandler extends Handler {

	final AddDelLayout layout;

	AddDelLayoutHandler(AddDelLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.arg1 == 1) {
			// arg2 carries the count seen when the message was posted, so the listener fires only
			// if the field still shows that count and it differs from the stored one, e.g. stored
			// 2, arg2 5, field 5.
			if ((layout.parseCount() - layout.product.getBuyCount()) != 0
					&& (msg.arg2 - layout.parseCount() == 0)) {
					layout.onBuyCountListener.onBuyCountChanged(layout.product);
			}
		} else if (msg.arg1 == 3) {
			// an empty count, or a zero count once the field lost focus, is reset
			if ((layout.countEditText.getText().length() == 0)
					|| (layout.parseCount() == 0
							&& !layout.countEditText.hasFocus() && layout.product != null)) {
				layout.setCount(layout.product.getBuyCount());
				ToastUtil.toastInCenter(layout.getContext(), "购买商品数不能为空");
			}
		}
	}
}
