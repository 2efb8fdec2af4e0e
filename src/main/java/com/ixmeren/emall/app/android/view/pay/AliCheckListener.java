/*
 * Handles the server's answer to a payment check. When that answer carries a state, the finish
 * page shows success only for PAY_FINISHED, which also flags the unpaid order list for refresh,
 * and failure for any other state. No data, another type, a null state or a failed request fall
 * back to handlePayCheckResult, which decides from the locally parsed Alipay result.
 */
package com.ixmeren.emall.app.android.view.pay;

import com.ixmeren.emall.app.android.callbackbeans.PayAliClientCheckResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;

class AliCheckListener implements LoadCallback {
    final OrderPayView payView;

    AliCheckListener(OrderPayView payView) {
        this.payView = payView;
    }

    @Override
    public void OK2Do() {
        payView.setLoading(false);
        String type;
        if (payView.aliCheckTaskHolder.getData() != null && payView.aliCheckTaskHolder.getData() instanceof PayAliClientCheckResult) {
            PayAliClientCheckResult result = (PayAliClientCheckResult) payView.aliCheckTaskHolder.getData();
            if (result.getState() != null) {
                type = "payfail";
                if ("PAY_FINISHED".equals(result.getState())) {
                    type = "paysucceed";
                    OrderListFragment2.setRefreshUnpay(true);
                }
                payView.showPayFinish(type);
                return;
            }
        }

        payView.handlePayCheckResult();
    }

    @Override
    public void Fail2Do() {
        payView.setLoading(false);
        payView.handlePayCheckResult();
    }
}
