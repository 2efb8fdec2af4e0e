/*
 * On confirmation, calls submitCheckout on the cart view reached through the delete listener;
 * cancelling does nothing.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

/**
 * <b>Description:</b>
 * 确认删除商品对话框的监听器
 */
class DeleteConfirmListener implements ConfirmDialog.DialogListener
{
    final DeleteClickListener deleteClick;

    DeleteConfirmListener(DeleteClickListener deleteclicklistener)
    {
        deleteClick = deleteclicklistener;
    }

    public void onOKClick() {
        deleteClick.cartView.submitCheckout();
    }

    public void onCancleClick()
    {
    }
}
