/*
 * Starts the flow for the tapped pay method by comparing the view's id with the method drawable
 * ids, so item views must carry those ids. Wap opens the web payment page, client requests Alipay
 * order info, and UnionPay requests a transaction number; null views and other ids are ignored.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;

import com.ixmeren.emall.app.android.R;

class PayMethodClickListener implements View.OnClickListener {
    final OrderPayView payView;

    PayMethodClickListener(OrderPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.drawable.alipaywap:
                    payView.startWapPay();
                    break;

                case R.drawable.alipayclient:
                    payView.requestAliClientPay();
                    break;

                case R.drawable.unionpay:
                    payView.requestChinaPay();
                    break;
                default:
                    break;
            }
        }
    }
}
