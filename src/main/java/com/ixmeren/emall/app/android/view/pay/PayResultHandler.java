/*
 * Receives the Alipay SDK's reply on the handler given to PayUtils.pay. For any non-null reply it
 * parses the reply and stores it on OrderPayView for handlePayCheckResult. For message what 1 it
 * either shows the SDK's message or sends the raw string for server checking; a null reply only
 * shows a failure toast.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.os.Handler;
import android.os.Message;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.payment.alipay.AliPayResult;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class PayResultHandler extends Handler {
    final OrderPayView payView;

    PayResultHandler(OrderPayView payView) {
        this.payView = payView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == null){
            ToastUtil.toastInCenter(payView.activityContext, R.string.err_alipay_pay_failed);
        }else{
            String strRet = (String) msg.obj;
            payView.aliPayResult = new AliPayResult(strRet);
            payView.aliPayResult.parse();
            switch (msg.what) {
                case 1: {
                    // The contains test covers the exact-match test too, so any reply with
                    // resultStatus={6001} only shows the parsed message and stays on the pay
                    // screen, without a server check.
                    if ("resultStatus={6001};memo={操作已经取消。};result={}".equals(strRet)||strRet.contains("resultStatus={6001}")){
                        ToastUtil.toastInCenter(payView.activityContext, payView.aliPayResult.getResultMessage());
                    }else{
                        payView.verifyAliClientResult((String) msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
