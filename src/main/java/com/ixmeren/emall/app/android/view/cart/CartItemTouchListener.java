/*
 * Records in the adapter which quantity field was touched, parsed from the field's tag, so getView
 * can give focus back to it after a redraw.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 数量输入框触摸监听，记录聚焦的条目位置
 */
class CartItemTouchListener implements View.OnTouchListener
{
    final CartListAdapter adapter;

    CartItemTouchListener(CartListAdapter cartlistadapter)
    {
        adapter = cartlistadapter;
    }

    public boolean onTouch(View view, MotionEvent event) {
        try
        {
            // A missing or non-numeric tag throws, is printed, and leaves focusedPosition
            // unchanged.
            adapter.focusedPosition = Integer.valueOf(view.getTag().toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returning false lets the edit text handle the touch as usual.
        return false;
    }
}
