/*
 * Reacts to the coupon checkbox on the order layout. Checking it opens the coupon page; unchecking
 * it hides the coupon status and clears the coupon discount, then recomputes the totals.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.R;

class CartCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Cart2OrderLayout order;

    CartCheckedChangeListener(Cart2OrderLayout order2OrderLayout) {
        order = order2OrderLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            order.openCouponPage();
        else {
            order.couponStatusText.setText(R.string._unused);
            order.couponStatusText.setTextColor(order.context.getResources().getColor(R.color.tab_gray));
            order.couponStatusText.setVisibility(View.GONE);
            // The discount is zeroed before updateTotals runs, so the totals it recomputes see no
            // coupon discount.
            order.ticketDiscount = 0.0D;
            order.updateTotals();
        }
    }
}
