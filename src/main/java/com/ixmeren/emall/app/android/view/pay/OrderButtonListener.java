/*
 * Dispatches clicks on order detail controls by view id. Id 800 opens the order trace from the log
 * list stored in the view's tag. Id 811 acts on the button's visible label: pay, confirm receipt,
 * or open the comment screen. Id 821 opens the product list from the tag. Each new screen is
 * swapped in through the owner's context, which must be an OrderDetailActivity or the cast throws.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.order.OrderDetailActivity;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdLog;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdLogs;
import com.ixmeren.emall.app.android.fragment.cart.OrderProsFragment;
import com.ixmeren.emall.app.android.fragment.cart.OrderTraceFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.CommentFragment;

import java.util.List;

class OrderButtonListener implements View.OnClickListener {
	final OrderDetailView owner;

	OrderButtonListener(OrderDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			List<OrdLog> logs = null;
			switch (v.getId()) {
			case 800:
				if (v.getTag() != null){
					logs = (List<OrdLog>) v.getTag();
				}
					// A missing or empty log list opens nothing, so tapping the trace row with no
					// logs does nothing.
					if ((logs != null) && (logs.size() > 0)) {
						// The tag list is copied into an array to build the serializable OrdLogs
						// that the trace fragment receives under the key "ety".
						OrdLogs entity = new OrdLogs((OrdLog[])logs.toArray(new OrdLog[logs.size()]));

						Fragment fragment = new OrderTraceFragment();
						Bundle b = new Bundle();
						b.putSerializable("ety", entity);
						fragment.setArguments(b);
						((OrderDetailActivity) this.owner.context).replaceFragment(fragment);
					}
				break;
			case 811:
				Fragment frag;
				// The action is chosen by comparing the button text exactly, so the label strings
				// here must match the button's text; any other label does nothing.
				if ("去支付".equals(((TextView) v).getText())) {
					this.owner.goToPay(this.owner.orderId);
				}else if ("确认收货".equals(((TextView) v).getText())) {
					OrderDetailView.confirmReceiptFor(this.owner, this.owner.orderId);
				}else if ("去评价".equals(((TextView) v).getText())) {
					frag = new CommentFragment();
					Bundle args = new Bundle();
					args.putString("orderId", this.owner.orderId);
					frag.setArguments(args);
					((OrderDetailActivity) this.owner.context).replaceFragment(frag);
				}
				break;
			case 821:
				if (v.getTag() != null) {
					List objs = (List) v.getTag();
					// The raw tag list goes straight into the fragment's constructor, so the tag
					// must hold whatever OrderProsFragment expects.
					Fragment fragment = new OrderProsFragment(objs);

					((OrderDetailActivity) this.owner.context).replaceFragment(fragment);
				}
				break;
			}
		}
	}
}
