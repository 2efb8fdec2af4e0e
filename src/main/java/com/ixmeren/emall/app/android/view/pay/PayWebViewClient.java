/*
 * Tracks page loads in AliPayView's web view, drives its loading indicator and ends the payment
 * screen once the flow returns to the shop site.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;

class PayWebViewClient extends WebViewClient {

    final AliPayView payView;

    PayWebViewClient(AliPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A match needs the host string at an index from 1 to 39, so it must sit near the start of
        // the URL rather than in a later query parameter.
        if (url != null && url.indexOf(".shop.example") > 0 && url.indexOf(".shop.example") < 40 && !payView.returnedToSite) {
            payView.returnedToSite = true;
            payView.webView.setGoBackEnabled(false);
        } else if (payView.returnedToSite) {
            try {
                // Pauses the web view through reflection; any failure is ignored and the pop still
                // goes ahead.
                WebView.class.getMethod("onPause").invoke(payView.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            if (!payView.redirecting) {
                payView.redirecting = true;
                payView.setLoading(true);
                PopBackStackTask task = new PopBackStackTask(this);
                final Timer timer = new Timer();
                // The pop runs once, 1500 ms later, from PopBackStackTask.
                timer.schedule(task, 1500);
            }
            return;
        }
        super.onPageStarted(view, url, favicon);
        payView.setLoading(true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        payView.setLoading(false);
    }
}
