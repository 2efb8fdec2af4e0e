/*
 * Turns a tap into a back press on the hosting activity. The stored context must be a
 * BaseActivity, or the cast in onClick throws.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class BackClickListener implements android.view.View.OnClickListener {
    final Cart2OrderLayout order;
    final Context context;

    BackClickListener(Cart2OrderLayout order2OrderLayout, Context context) {
        order = order2OrderLayout;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) context).simulateBackPress();
    }
}
