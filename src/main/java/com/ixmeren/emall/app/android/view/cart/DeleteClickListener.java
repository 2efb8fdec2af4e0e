/*
 * Counts the selected cart items and, if there are any, asks for confirmation naming that count,
 * with DeleteConfirmListener handling the answer; with none selected it shows a toast instead.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.view.Gravity;
import android.view.View;

import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

/**
 * <b>Description:</b>
 * 把所选商品从购物车中删除的按钮监听器类
 */
class DeleteClickListener implements View.OnClickListener
{
    final CartView cartView;

    DeleteClickListener(CartView cartview)
    {
        cartView = cartview;
    }

    public void onClick(View v) {
        int count = 0;
        for (int i = 0, size = cartView.items.size(); i < size; i++)
        {
            // userIsSelected is 1 for a selected item, so flags 1, 0, 1 give a count of 2.
            count += cartView.items.get(i).getUserIsSelected() == 1 ? 1 : 0;
        }
        if (count > 0)
        {
            ConfirmDialog confirmDialog = new ConfirmDialog(cartView.context);
            confirmDialog.setDialogListener(new DeleteConfirmListener(this));
            confirmDialog.setMessage("是否删除所选的" + count + "种商品？");
            confirmDialog.messageView.setGravity(Gravity.CENTER);
            confirmDialog.show();
        }
        else
        {
            ToastUtil.toastInCenter(cartView.context,
                    "请先选择商品");
        }
    }
}
