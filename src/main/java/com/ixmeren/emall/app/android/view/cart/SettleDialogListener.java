/*
 * On confirmation, asks the cart view, reached through the settle listener, to removeUnavailable;
 * cancelling leaves the selection as it was.
 */
package com.ixmeren.emall.app.android.view.cart;

import com.ixmeren.emall.app.android.view.ConfirmDialog;

/**
 * <b>Description:</b>
 * 确认去掉异常状态商品对话框的监听器
 */
class SettleDialogListener implements ConfirmDialog.DialogListener
{
    final SettleClickListener settleClick;

    SettleDialogListener(SettleClickListener settleclicklistener)
    {
        settleClick = settleclicklistener;
    }

    public void onOKClick() {
        settleClick.cartView.removeUnavailable();
    }

    public void onCancleClick()
    {
    }
}
