/*
 * When the list's selection moves onto a row, moves focus into that row's quantity field, so rows
 * that share focus keep input in the right box.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.view.AddDelLayout;

/**
 * @Description: 产品Item选中改变监听器类，解决item共享的焦点问题
 */
class CartItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    final CartView cartView;

    CartItemSelectedListener(CartView cartview)
    {
        cartView = cartview;
    }

    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

        CartView.CartItemHolder holder = null;

        // Only rows built by CartListAdapter carry a CartItemHolder tag; a null view or any other
        // tag is skipped.
        if (view != null && view.getTag() != null && view.getTag() instanceof CartView.CartItemHolder)
        {
            holder = (CartView.CartItemHolder) view.getTag();
            AddDelLayout itemView = holder.countLayout;

            // The count layout is GONE for unavailable products, so focus is requested only where
            // a quantity can be edited.
            if (itemView.getVisibility() != View.GONE)
            {
                itemView.getCountEditText().requestFocus();
            }
        }
    }

    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
