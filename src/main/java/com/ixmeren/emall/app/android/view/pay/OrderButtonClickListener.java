/*
 * Routes taps on an order row's button by comparing the button's visible text with string
 * resources. The pay text starts payment and the arrived text starts receipt confirmation, both
 * for the OrdDTO stored in the view's tag.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;

/**
 * 
 * 订单条目按钮（去支付、确认收货、再次购买）点击监听.
 */
class OrderButtonClickListener implements View.OnClickListener {

	final OrderListFragment2 owner;
	
	OrderButtonClickListener(OrderListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Views that are not TextViews or carry no OrdDTO tag are ignored.
		if (v != null && v instanceof TextView && v.getTag() instanceof OrdDTO) {
			OrdDTO order = (OrdDTO) v.getTag();
			String btnText = ((TextView) v).getText().toString();
			if (owner.getResources().getString(R.string.go_pay).equals(btnText)) {
				OrderListFragment2.goToPayFor(owner, order);
			} else if (owner.getResources().getString(R.string.goods_arrived).equals(btnText)) {
				OrderListFragment2.receiptOrderFor(owner, order);
			} else if (btnText.equals(owner.getResources().getString(R.string.rebuy))) {
			}
		}
	}
}
