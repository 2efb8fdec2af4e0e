/*
 * Validates the selection before checkout. If any selected item carries an unavailability message
 * set by CartListAdapter, a dialog opens whose confirmation asks CartView to remove unavailable
 * items. Otherwise, a mix of presale and normal items opens a dialog whose confirmation deselects
 * the presale ones. Only when neither applies is the cart submitted, or the parent's login
 * listener called if the user is not logged in. With nothing selected, a toast asks the user to
 * pick goods.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.Gravity;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.vo.SimpleActAndroidProVO;

import java.util.ArrayList;

class SettleClickListener implements View.OnClickListener
{
    final CartView cartView;

    SettleClickListener(CartView cartview)
    {
        cartView = cartview;
    }

    public void onClick(View v) {
        boolean UserIsSelected = false;
        boolean IsWrong = false;
        String mess = "";

        for (SimpleActAndroidProVO vo : cartView.items)
        {
            if (vo.getToBuyCount() == 0)
            {
            }
            if (vo.getUserIsSelected() == 1)
            {
                UserIsSelected = true;
                // Messages are joined with "、", and the sold-out text is appended only once:
                // sold-out, sold-out, then message X give "已售罄、X".
                if (vo.getMessType() != null)
                {
                    if (vo.getMessType().trim()
                            .equals("已售罄")
                            //多个售罄的商品只显示一个
                            && mess.contains("已售罄"))
                    {
                        IsWrong = true;
                        continue;
                    }
                    mess += vo.getMessType()
                            + "、";
                    IsWrong = true;
                }
            }
        }

        if (IsWrong)
        {
            // Drops the trailing "、"; mess is never empty here, because IsWrong is only set after
            // something has been appended.
            mess = mess.substring(0, mess.length() - 1);
            ConfirmDialog confirmDialog = new ConfirmDialog(cartView.context);
            confirmDialog.setDialogListener(new SettleDialogListener(this));
            confirmDialog.setMessage("所选商品包含状态为“" + mess + "”商品，是否先去掉？");

            confirmDialog.messageView.setGravity(Gravity.CENTER);
            confirmDialog.show();
            // Returning here skips the presale check until the flagged items are dealt with.
            return;
        }

        ArrayList<SimpleActAndroidProVO> presaleItem = new ArrayList<SimpleActAndroidProVO>();

        boolean isSale = false;//所选商品中是否有预售商品
        boolean hasNormal = false;//所选商品中是否有非预售商品

        for (SimpleActAndroidProVO vo : cartView.items)
        {
            if (vo.getUserIsSelected() == 0)
            {
                continue;
            }
            // Presale means proRealStatus 1 with a non-zero sale time, and normal means a sale
            // time of 0; a selected item with a non-zero sale time and any other status counts as
            // neither.
            if (vo.getProRealStatus() == 1 && vo.getSaleTime() != 0)
            {
                presaleItem.add(vo);
                isSale = true;
            }
            else if (vo.getSaleTime() == 0)
            {
                hasNormal = true;
            }

        }

        // The presale dialog takes priority over submission, even when the user is logged in.
        if (isSale && hasNormal)
        {
            ConfirmDialog confirmDialog = new ConfirmDialog(cartView.context);
            confirmDialog.setDialogListener(new RemovePresaleListener(this, presaleItem));
            confirmDialog.setMessage(
                    cartView.getResources().getString(R.string.warning_presale_exist));
            confirmDialog.messageView.setGravity(Gravity.CENTER);
            confirmDialog.show();
        }
        else if (UserIsSelected)
        {
            if (AppConfig.isLoggedIn)
            {//如果已经登录就执行checkout
                cartView.submitCart("optCartItem");
            }
            else
            {//未登录时
                // Not logged in: the parent's login listener is called with a null view.
                cartView.parent.listener.onClick(null);
            }
        }
        else
        {
            ToastUtil.toastInCenter(cartView.context, "请先选择商品");
        }
    }
}
