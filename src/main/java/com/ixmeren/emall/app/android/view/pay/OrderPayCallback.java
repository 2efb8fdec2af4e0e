/*
 * Handles results from the order detail view's shared taskHandler and branches on the type of the
 * returned data. A detail result rebinds the view. A successful pay result opens the payment
 * activity, while a failed one shows an error toast. A status result shows a success or failure
 * toast for the last action, then reloads the detail. Both callbacks first turn off the loading
 * indicator, and failure does nothing more.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Intent;

import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.callbackbeans.GotoPayResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderDetailResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderPayParams;
import com.ixmeren.emall.app.android.callbackbeans.OrderPro;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class OrderPayCallback implements LoadCallback {
	final OrderDetailView owner;

	OrderPayCallback(OrderDetailView owner) {
		this.owner = owner;
	}

	@Override
	public void OK2Do() {
		this.owner.setLoading(false);
		// When the data is null, or of none of the three types, nothing happens beyond clearing
		// the loading state.
		if (this.owner.taskHandler.getData() != null)
			if ((this.owner.taskHandler.getData() instanceof OrderDetailResult)) {
				OrderDetailResult entity = (OrderDetailResult) this.owner.taskHandler.getData();
				// Any exception thrown while binding is caught and ignored, so the callback
				// returns normally.
				try {
					this.owner.bindOrderDetail(entity);
				} catch (Exception e) {
				}

			} else if ((this.owner.taskHandler.getData() instanceof GotoPayResult)) {
				GotoPayResult entity = (GotoPayResult) this.owner.taskHandler.getData();
				if (entity.isSuccess()) {
					OrderResult result = new OrderResult();
					OrderPro payment = entity.getPayment();
					OrderPayParams[] params = payment.getPayParams();
					// Payment params with no pay code are set to "ALIPAY" before being passed to
					// the payment screen.
					for (int i = 0; i < params.length; i++) {
						if (params[i].getPayCode() == null) {
							params[i].setPayCode("ALIPAY");
						}
					}
					result.setOrderId(payment.getOrderId());
					result.setPayment(payment);
					Intent intent = new Intent(this.owner.context,
							OrderPayActivity.class);
					// The wrapped order result is passed to OrderPayActivity under the key "ety".
					intent.putExtra("ety", result);
					this.owner.context.startActivity(intent);
				} else {
					ToastUtil.toastInCenter(this.owner.context, "查询支付信息失败，请稍后再试");
				}
			} else if ((this.owner.taskHandler.getData() instanceof StatusAndResonResult)) {
				boolean reachedTheEnd = ((StatusAndResonResult) this.owner.taskHandler.getData()).isSuccess();
				if (reachedTheEnd)
					ToastUtil.toastInCenter(this.owner.context, this.owner.lastAction + "操作成功");
				else {
					ToastUtil.toastInCenter(this.owner.context, this.owner.lastAction + "操作失败");
				}
				// The detail is reloaded whether the action succeeded or failed.
				this.owner.loadDetail();
			}
	}

	@Override
	public void Fail2Do() {
		this.owner.setLoading(false);
	}
}
