/*
 * Handles each answer that arrives through OrderPayView's shared aliPayTaskHolder and picks the
 * next step by the answer's type. A prepay answer builds the screen, then shows the finish page,
 * loads the methods or closes the screen. A UnionPay number starts the UnionPay client, and Alipay
 * order info starts the SDK. An order status chooses success or failure for the finish page. A
 * failed request only clears the loading state.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.ixmeren.emall.app.android.callbackbeans.ChinaPayTNResult;
import com.ixmeren.emall.app.android.callbackbeans.OrderStatusResult;
import com.ixmeren.emall.app.android.callbackbeans.PayAliClientVerifResult;
import com.ixmeren.emall.app.android.callbackbeans.PreAliPayResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdITotalStatus;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class PayTaskListener implements LoadCallback {
    final OrderPayView payView;

    PayTaskListener(OrderPayView payView) {
        this.payView = payView;
    }

    @Override
    public void OK2Do() {
        payView.setLoading(false);

        if (payView.aliPayTaskHolder.getData() != null) {
            String type;
            if (payView.aliPayTaskHolder.getData() instanceof PreAliPayResult) {
                // The page is built before the answer is stored and before its state is checked,
                // so it exists even when the finish page or closing follows.
                payView.buildPaymentView();
                payView.preAliPayResult = (PreAliPayResult) payView.aliPayTaskHolder.getData();
                if ("PAY_FINISHED".equals(payView.preAliPayResult.getState())){
                    payView.showPayFinish("paysucceed");
                }else{
                    boolean hasChannel = false;
                    // Only the ALIPAY code enables the method list. With null codes, or codes such
                    // as ["CHINA_PAY"] alone, hasChannel stays false and the screen is closed with
                    // a toast.
                    if (payView.preAliPayResult.getAppPayCodes() != null) {
                        for (String anAppPayCodes : payView.preAliPayResult.getAppPayCodes()) {
                            if (payView.payChannelCodes[0].equals(anAppPayCodes)) {
                                hasChannel = true;
                                payView.loadPayMethods();
                                break;
                            }
                        }
                    }
                    if (!hasChannel){
                        String content = "未查到支付信息";
                        // The default text is replaced only for the MONEY_INVALID state: by info
                        // if non-empty, else by mess if non-empty.
                        if ("MONEY_INVALID".equals(payView.preAliPayResult.getState())||"MONEY_INVALID".equals(payView.preAliPayResult.getState())){
                            if (!TextUtils.isEmpty(payView.preAliPayResult.getInfo())){
                                content = payView.preAliPayResult.getInfo();
                            }else if (!TextUtils.isEmpty(payView.preAliPayResult.getMess())){
                                content = payView.preAliPayResult.getMess();
                            }
                        }
                        ToastUtil.toastInCenter(payView.activityContext, content);
                        ((Activity) payView.activityContext).finish();
                    }
                }
            }else if(payView.aliPayTaskHolder.getData() instanceof ChinaPayTNResult){
                payView.startUnionPay(((ChinaPayTNResult) payView.aliPayTaskHolder.getData()).getTn());
            }else if (payView.aliPayTaskHolder.getData() instanceof PayAliClientVerifResult) {
                payView.startAliPayOrder(((PayAliClientVerifResult) payView.aliPayTaskHolder.getData()).getInfo());
            }else if (payView.aliPayTaskHolder.getData() instanceof OrderStatusResult) {
                OrderStatusResult result = (OrderStatusResult) payView.aliPayTaskHolder.getData();
                // An unsuccessful answer or a null status code shows nothing and leaves the user
                // on the pay screen.
                if (result.isSuccess()&&result.getOrderStatusCode()!=null){
                    type = "payfail";
                    // Only these three order statuses count as paid, and they flag the unpaid list
                    // for refresh; any other status code gives "payfail".
                    if (OrdITotalStatus.ORDI_EFFECTIVED.getCode().equals(result.getOrderStatusCode())||
                            OrdITotalStatus.ORDI_RECEIPTED.getCode().equals(result.getOrderStatusCode())||
                            OrdITotalStatus.ORDI_CONSINGMENT.getCode().equals(result.getOrderStatusCode())){
                        type = "paysucceed";
                        OrderListFragment2.setRefreshUnpay(true);
                    }
                    payView.showPayFinish(type);
                }
            }
        }
    }

    @Override
    public void Fail2Do() {
        payView.setLoading(false);
    }
}
