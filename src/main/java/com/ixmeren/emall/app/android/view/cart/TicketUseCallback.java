/*
 * Finishes a useTicket request for CouponDialog. A SpticketUseResult is cached in useResults under
 * the request key and made the selected result. A missing or different result, or a failed
 * request, shows a toast and unchecks the box whose index is the request key.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.widget.CheckBox;

import com.ixmeren.emall.app.android.callbackbeans.SpticketUseResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class TicketUseCallback implements LoadCallback {

    final CouponDialog owner;

    TicketUseCallback(CouponDialog owner) {
        this.owner = owner;
    }

    @Override
    public void OK2Do() {
        owner.setLoading(false);
        if (owner.dataLoader.getResult() != null && owner.dataLoader.getResult() instanceof SpticketUseResult) {
            owner.useResults.put(owner.dataLoader.getRequestKey(), (SpticketUseResult)owner.dataLoader.getResult());
            owner.canUseResult.setSelected((SpticketUseResult) owner.useResults.get(owner.dataLoader.getRequestKey()));
        } else {
            ToastUtil.toastInCenter(owner.context, "选择出现错误，请稍后再试");
            // A key that is not a number, or an index with no box, is ignored, so only the toast
            // remains.
            try {
                int index = Integer.valueOf(owner.dataLoader.getRequestKey());
                ((CheckBox) owner.checkBoxes.get(index)).setChecked(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void Fail2Do() {
        owner.setLoading(false);
        ToastUtil.toastInCenter(owner.context, "网络连接超时，请稍候再试");
        try {
            int index = Integer.valueOf(owner.dataLoader.getRequestKey());
            ((CheckBox) owner.checkBoxes.get(index)).setChecked(false);
        } catch (Exception e) {
        }
    }

}
