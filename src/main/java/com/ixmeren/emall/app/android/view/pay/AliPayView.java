/*
 * Shows a WAP payment page for an order inside a web view. The constructor builds the web view and
 * then posts the payment request on a background thread through BaseTask. The reply reaches
 * PayResultListener via payResultHolder, which loads either a redirect URL or an auto-submitting
 * form into webView. PayWebViewClient watches page loads and, once the flow comes back to the shop
 * site, pops this screen off the fragment back stack after a delay. The package-private fields are
 * shared state read and written by those helper classes.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.PayAddressResult;
import com.ixmeren.emall.app.android.callbackbeans.PreAliPayResult;
import com.ixmeren.emall.app.android.callbackbeans.ThirdPayParam;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.cart.CanGoBackWebView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

public class AliPayView extends TitleBarView {

    CanGoBackWebView webView;

    Context context;
    /**
     * Starts as a test page; PayResultListener overwrites it with the server's form wrapped in
     * autoSubmitScript before loading it.
     */
    String placeholderHtml = "<html><body>Can I focus?<br /><a href=\"#\">No I cannot!</a>.</body></html>";
    /**
     * Placed before the server's form so the page submits the form named alipaysubmit 10 ms after
     * loading, with no tap needed.
     */
    String autoSubmitScript = "<script language=javascript>setTimeout(\"document.alipaysubmit.submit()\",10)</script> ";

    /**
     * Set by PayWebViewClient once the delayed pop is scheduled, so later page starts do not
     * schedule it again.
     */
    boolean redirecting = false;

    /**
     * Set when the pop came due after the screen's state was saved; PayWapFragment makes it when
     * it resumes.
     */
    public boolean popPending = false;

    private OrderResult order;
    private PreAliPayResult preAliPay;
    ResultHandler payResultHolder;

    /**
     * Set the first time a page from the shop's host starts loading; every page start after that
     * leads to the pop.
     */
    boolean returnedToSite = false;

    /**
     * Field initializers run before the constructor body, so both helpers exist by the time
     * payResultHolder and initWebView use them.
     */
    private WebViewClient webViewClient = new PayWebViewClient(this);

    protected LoadCallback resultListener = new PayResultListener(this);


    public AliPayView(Context context, OrderResult order,
                      PreAliPayResult preAli) {
        super(context, 3);
        this.context = context;
        this.order = order;
        this.preAliPay = preAli;
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payResultHolder = new ResultHandler(context, resultListener);
        // Must come before submitPayment, because the result callback loads into webView.
        initWebView();
        submitPayment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        webView = new CanGoBackWebView(context);
        webView.setGoBackEnabled(false);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setSaveFormData(false);
        webView.setWebViewClient(webViewClient);
        // The bridge is added only on API 17 and up, where page script can reach just the methods
        // marked @JavascriptInterface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new AndroidBridge(context), "Android");
        }
        webView.setWebChromeClient(new WebChromeClient());
        ScrollView sv = new ScrollView(context);
        sv.addView(webView);
        contentLayout.addView(sv);
        contentLayout.setPadding(5, 5, 5, 5);
    }

    private void submitPayment() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = AppConfig.GATEWAY_HOST + "/app/pay";
        params.put("sign", preAliPay.getEnCode());
        // uid and targetUid both carry the logged-in passport uid; numbers become strings by
        // prefixing an empty string.
        params.put("uid", "" + AppConfig.getPassportResult().getUid());
        params.put("targetUid", "" + AppConfig.getPassportResult().getUid());
        params.put("totalAmount", "" + preAliPay.getPayment().getTotalAmount());
        params.put("orderId", "" + preAliPay.getPayment().getOrderId());
        params.put("payType", "" + preAliPay.getPayment().getPayType());
        params.put("subject", order.getPayment().getSubject());
        params.put("conPay", "APP");
        params.put("directThirdPay", "WAP_ALIPAY");

        // Each third-party entry becomes an indexed pair of keys: two entries give
        // payParams[0].payCode, payParams[0].amount, payParams[1].payCode and payParams[1].amount.
        // An empty array adds no keys.
        ThirdPayParam[] payParams = preAliPay.getPayment().getPayParams();
        for (int i = 0; i < payParams.length; i++) {
            params.put("payParams[" + i + "].payCode", ""
                    + payParams[i].getPayCode());
            params.put("payParams[" + i + "].amount", ""
                    + payParams[i].getAmount());
        }

        RequestObject ro = new RequestObject(context, url, params, RequestManager.METHOD_POST);
        BaseTask bt = new BaseTask(ro, PayAddressResult.class, payResultHolder);
        // Set on the same RequestObject the task already holds, and before the thread starts, so
        // the task sees it.
        ro.setCallbackParam("data");
        setLoading(true);
        new Thread(bt).start();
    }

    public class AndroidBridge {
        Context context;

        AndroidBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onPayResult(String result) {

        }

    }

}
