/*
 * Opens the order detail screen for the order being paid, passing its id as the "orderId" extra,
 * then finishes the pay activity so it is not left on the back stack; the view's context must be
 * an Activity.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixmeren.emall.app.android.activity.order.OrderDetailActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderPayView payView;

    OrderDetailClickListener(OrderPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(payView.activityContext, OrderDetailActivity.class);
        intent.putExtra("orderId", payView.orderResult.getOrderId());
        payView.activityContext.startActivity(intent);
        ((Activity)payView.activityContext).finish();
    }
}
