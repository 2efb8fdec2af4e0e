/*
 * Handles the reply to the payment request made by AliPayView, reaching the view through its
 * package-private fields. On success it chooses among loading a redirect, showing a server message
 * and loading a payment form.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.text.TextUtils;

import com.ixmeren.emall.app.android.callbackbeans.PayAddressResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class PayResultListener implements LoadCallback {

    final AliPayView payView;

    PayResultListener(AliPayView aliPayView) {
        payView = aliPayView;
    }

    @Override
    public void OK2Do() {
        payView.setLoading(false);
        if (payView.payResultHolder.getData() != null &&
                payView.payResultHolder.getData() instanceof PayAddressResult) {
            PayAddressResult apr = (PayAddressResult) payView.payResultHolder.getData();
            String page = apr.getThirdPayPage();
            // Loads the text after the first marker, so a page of redirect:X loads X.
            if (page != null && page.contains("redirect:")) {
                payView.webView.loadUrl(page.substring(page.indexOf("redirect:") + "redirect:".length()));
            } else if (apr.getState() != null && !TextUtils.isEmpty(apr.getMsg())) {
                ToastUtil.toastInCenter(payView.context, apr.getMsg());
            } else if (!TextUtils.isEmpty(apr.getInfo())) {
                // The form is wrapped with the auto-submit script so it posts itself, and it is
                // loaded with no base URL.
                payView.placeholderHtml = "<html><body>" + payView.autoSubmitScript + apr.getInfo() + "</body></html>";
                payView.webView.loadDataWithBaseURL(null, payView.placeholderHtml, "text/html", "UTF-8", null);
            } else {
                ToastUtil.toastInCenter(payView.context, "跳转网页支付失败");
            }

        }
    }

    @Override
    public void Fail2Do() {
        // A failed request only hides the loading state; nothing is shown to the user.
        payView.setLoading(false);
    }
}
