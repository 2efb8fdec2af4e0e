/*
 * Turns a back-button tap, or OrderPayView.onResume after the finish page, into the host
 * BaseActivity's simulated back press; the context must be a BaseActivity.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class BackClickListener implements View.OnClickListener {
    final OrderPayView payView;

    BackClickListener(OrderPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) this.payView.activityContext).simulateBackPress();
    }
}
