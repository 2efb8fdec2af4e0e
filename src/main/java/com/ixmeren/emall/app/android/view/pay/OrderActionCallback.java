/*
 * Handles the result of the owner's shared action task, which either fetched payment data or
 * confirmed receipt of an order. Loading is cleared first on both success and failure. A payment
 * result opens the pay screen with the order wrapped in an OrderResult. A receipt result marks the
 * current order finished, removes it from tab 1's list, updates its copy in tab 2's list and
 * refreshes the adapters. The owner must set currentOrder before the task runs, because the
 * receipt branch reads it.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Intent;

import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.callbackbeans.GotoPayResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderPayParams;
import com.ixmeren.emall.app.android.callbackbeans.OrderPro;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdDTO;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdITotalStatus;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

/**
 * 
 * 去支付与确认收货请求的回调.
 */
class OrderActionCallback implements LoadCallback {
	
	final OrderListFragment2 owner;
	
	OrderActionCallback(OrderListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void OK2Do() {
		owner.setLoading(false);
		if (owner.actionTask.getResult() == null)
			return;
		else {
			if (owner.actionTask.getResult() instanceof GotoPayResult) {
				GotoPayResult goresult = (GotoPayResult) owner.actionTask.getResult();
				if (goresult.isSuccess()) {
					OrderResult result = new OrderResult();
					OrderPro order = goresult.getPayment();
					// A missing pay code is filled with ALIPAY, so the pay screen gets a code for
					// every parameter entry.
					OrderPayParams[] params = order.getPayParams();
					for (int i = 0; i < params.length; i++) {
						if (params[i].getPayCode() == null)
							params[i].setPayCode("ALIPAY");
					}
					result.setOrderId(order.getOrderId());
					result.setPayment(order);
					Intent intent = new Intent(owner.context, OrderPayActivity.class);
					intent.putExtra("ety", result);
					owner.context.startActivity(intent);
				} else {
					ToastUtil.toastInCenter(owner.context, "查询支付信息失败，请稍后再试");
				}
			} else if (owner.actionTask.getResult() instanceof StatusAndResonResult) {
				StatusAndResonResult result = (StatusAndResonResult) owner.actionTask.getResult();
				if (result.isSuccess()) {
					ToastUtil.toastInCenter(owner.context, "确认收货成功");
					owner.currentOrder.setOrderStatus(OrdITotalStatus.ORDI_FINISHED.getCode());
					// Removing inside the for-each works only because the loop breaks right after,
					// so the iterator is never advanced past the change.
					for (OrdDTO loD : owner.orderLists.get(1)) {
						if (owner.currentOrder.getOrderId() != null && owner.currentOrder.getOrderId().equals(loD.getOrderId())) {
							owner.orderLists.get(1).remove(loD);
							owner.adapters[1].notifyDataSetChanged();
							break;
						}
					}
					// Tab 2 keeps the order and shows its new finished status.
					for (OrdDTO loD : owner.orderLists.get(2)) {
						if (owner.currentOrder.getOrderId() != null && owner.currentOrder.getOrderId().equals(loD.getOrderId())) {
							loD.setOrderStatus(OrdITotalStatus.ORDI_FINISHED.getCode());
							owner.adapters[2].notifyDataSetChanged();
							break;
						}
					}
					// The selected tab's adapter is refreshed as well, because it may be neither
					// tab 1 nor tab 2.
					owner.adapters[owner.tabBar.getSelected()].notifyDataSetChanged();
				} else {
					ToastUtil.toastInCenter(owner.context, "确认收货失败，请稍后再试");
				}
			}
		}
	}

	@Override
	public void Fail2Do() {
		owner.setLoading(false);
	}
}
