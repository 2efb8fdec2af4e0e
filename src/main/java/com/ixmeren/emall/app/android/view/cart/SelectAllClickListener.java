/*
 * Applies the select-all checkbox's new state to every cart item, then redraws the list so the row
 * checkboxes follow, and recomputes totals.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

/**
 * @Description: 全选CheckBox监听器
 */
class SelectAllClickListener implements View.OnClickListener
{
    final CartView cartView;

    SelectAllClickListener(CartView cartview)
    {
        cartView = cartview;
    }

    public void onClick(View view) {
        // The click has already toggled the box, so isChecked is the state the user chose.
        if (!((CompoundButton) view).isChecked())
        {
            for (SimpleActAndroidProVO vo : cartView.items)
            {
                if (vo.getUserIsSelected() == 1)
                {
                    vo.setUserIsSelected(0);
                }
            }
        }
        else
        {
            for (SimpleActAndroidProVO vo : cartView.items)
            {
                if (vo.getUserIsSelected() == 0)
                {
                    vo.setUserIsSelected(1);
                }
            }
        }
        cartView.cartAdapter.notifyDataSetChanged();

        cartView.refreshTotals();
    }
}
