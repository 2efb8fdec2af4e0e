/*
 * Swaps the order layout's footer as the scroll view reaches or leaves the bottom: the summary
 * view at the bottom, the total row otherwise.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.widget.ScrollView;

import com.ixmeren.emall.app.android.view.ScrollBottomScrollView;

class ScrollBottomListener implements ScrollBottomScrollView.OnScrollBottomListener {
    final Cart2OrderLayout order;

    ScrollBottomListener(Cart2OrderLayout order2OrderLayout) {
        order = order2OrderLayout;
    }

    @Override
    public void onBottomChanged(ScrollView scrollView, boolean isBottom) {
        // Clearing first keeps only one of the two views in the footer at a time.
        order.footerLayout.removeAllViews();
        if (isBottom)
            order.footerLayout.addView(order.summaryView);
        else
            order.footerLayout.addView(order.totalRow);

        order.footerLayout.refreshDrawableState();
        order.contentLayout.refreshDrawableState();
        if (isBottom) {
            scrollView.fullScroll(130);
        }
    }
}
