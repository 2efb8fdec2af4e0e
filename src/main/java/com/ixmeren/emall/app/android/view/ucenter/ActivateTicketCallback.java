/*
 * Handles the server reply to a coupon activation request for PrivilegeListLayout, reading the
 * result from layout.activateTask once the task finishes. Both outcomes first clear the loading
 * flag and dismiss the progress dialog. On success the cached coupon list for set 1 is dropped and
 * reloaded so the new coupon appears.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.TextUtils;

import com.ixmeren.emall.app.android.callbackbeans.ActiveteTicketResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

/**
 * 优惠券激活回调
 */
class ActivateTicketCallback implements LoadCallback {
    final PrivilegeListLayout layout;

    ActivateTicketCallback(PrivilegeListLayout privilegeListLayout) {
        layout = privilegeListLayout;
    }

    @Override
    public void OK2Do() {
        layout.setLoading(false);
        if (layout.progressDialog.isShowing()) {
            layout.progressDialog.dismiss();
        }
        // A null result leaves nothing to report, and the dialog is already closed, so the screen
        // is simply left idle.
        if (layout.activateTask.getResult() == null) {
            return;
        }

        if (layout.activateTask.getResult() instanceof ActiveteTicketResult) {

            ActiveteTicketResult result = (ActiveteTicketResult) layout.activateTask.getResult();
            // Success is a string flag compared with "true", so any other value, including null,
            // is treated as failure.
            if ("true".equals(result.getSuccess())) {
                ToastUtil.toast2_bottom(layout.context, "激活成功，优惠券号：" + result.getTicketId());
                /* 刷新缓存 */
                if (layout.ticketCache.get(1) != null) {
                    layout.ticketCache.get(1).clear();
                    /* 刷新当前列表 */
                    if (layout.currentSet == 1) {
                        layout.currentPages[layout.currentSet - 1] = 1;
                        layout.loadTickets(layout.currentSet,
                                layout.currentPages[layout.currentSet - 1]);
                    }
                }
                // Storing null makes ProductListCallback adopt the next server page as the new
                // cache for set 1. Set 1 uses index 0 in currentPages.
                layout.ticketCache.put(1, null);
                layout.currentPages[0] = 1;
                if (layout.viewPager.getCurrentItem() == 0) {
                    layout.loadTickets(1, layout.currentPages[0]);
                }
            } else {
                if (!TextUtils.isEmpty(result.getErroMsg())) {
                    ToastUtil.toast2_bottom(layout.context, result.getErroMsg());
                } else {
                    ToastUtil.toast2_bottom(layout.context, "激活失败，请稍后再试");
                }
            }
        }
    }

    @Override
    public void Fail2Do() {
        layout.setLoading(false);
        if (layout.progressDialog.isShowing()) {
            layout.progressDialog.dismiss();
        }
    }
}
