/*
 * Sends a click on the coupon dialog's back control through the hosting BaseActivity's simulated
 * back press; the dialog's context must be a BaseActivity.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class TicketBackClick implements View.OnClickListener {

    final CouponDialog owner;

    TicketBackClick(CouponDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.context).simulateBackPress();
    }

}
