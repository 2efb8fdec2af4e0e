/*
 * On confirmation, deselects every cart item equal to one of the collected presale items, then
 * recomputes totals, redraws the list and clears the select-all box.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <b>Description:</b>
 * 如果用户选取是预售商品跟立即购买商品，提示用户，
 * 确认后取消预售商品的选择的Listener
 */
class RemovePresaleListener implements ConfirmDialog.DialogListener
{
    final SettleClickListener settleClick;
    /**
     * Selected presale items gathered by SettleClickListener; this is a raw list, so each element
     * is cast back to SimpleActAndroidProVO.
     */
    final ArrayList presaleItems;

    RemovePresaleListener(SettleClickListener settleclicklistener, ArrayList arraylist)
    {
        settleClick = settleclicklistener;
        presaleItems = arraylist;
    }

    public void onOKClick() {
        Iterator iterator = presaleItems.iterator();
        Iterator iterator1;
        for (; iterator.hasNext(); ) {
            SimpleActAndroidProVO presaleProduct = (SimpleActAndroidProVO) iterator.next();
            iterator1 = settleClick.cartView.items.iterator();

            while (iterator1.hasNext()) {
                SimpleActAndroidProVO cartProduct = (SimpleActAndroidProVO) iterator1.next();
                // Items are matched by equals, not by reference, and each presale item scans the
                // whole cart.
                if (cartProduct.equals(presaleProduct)) {
                    cartProduct.setUserIsSelected(0);
                }
            }
        }

        settleClick.cartView.refreshTotals();
        settleClick.cartView.cartAdapter.notifyDataSetChanged();
        // Items were just deselected, so select-all is reset; setting the checkbox in code does
        // not fire its click listener.
        settleClick.cartView.allSelected = false;
        settleClick.cartView.selectAllBox.setChecked(settleClick.cartView.allSelected);
    }

    public void onCancleClick() {
    }
}
