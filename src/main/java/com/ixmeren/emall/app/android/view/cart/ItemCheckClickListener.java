/*
 * Handles a row checkbox click by writing the new state onto the row's cart item and keeping the
 * select-all box in step, then recomputing totals.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.View;
import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

class ItemCheckClickListener implements View.OnClickListener
{
    final CartView cartView;

    ItemCheckClickListener(CartView cartview)
    {
        cartView = cartview;
    }

    public void onClick(View view) {
        CompoundButton temp = (CompoundButton) view;
        boolean isCheck = temp.isChecked();
        if (temp.getTag() != null && temp.getTag() instanceof SimpleActAndroidProVO)
        {
            SimpleActAndroidProVO item = (SimpleActAndroidProVO) temp.getTag();

            if (isCheck)
            {
                item.setUserIsSelected(1);
                // Checking an item turns select-all on only once a full scan finds no item left at
                // 0.
                if (!cartView.selectAllBox.isChecked())
                {
                    boolean flag = true;
                    for (SimpleActAndroidProVO vo : cartView.items)
                    {
                        if (vo.getUserIsSelected() == 0)
                        {
                            flag = false;
                            break;
                        }
                    }
                    if (flag)
                    {
                        cartView.selectAllBox.setChecked(isCheck);
                    }
                }
            }
            else
            {
                item.setUserIsSelected(0);
                // Unchecking any single item turns select-all off.
                if (cartView.selectAllBox.isChecked())
                {
                    cartView.selectAllBox.setChecked(isCheck);
                }
            }
            temp.setTag(item);
        }
        // Totals are recomputed even when the tag is not a cart item.
        cartView.refreshTotals();
    }
}
