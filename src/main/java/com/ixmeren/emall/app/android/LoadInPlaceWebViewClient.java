/*
 * Keeps link navigation inside the WebView that was clicked.
 */
package com.ixmeren.emall.app.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Implement shouldOverrideUrlLoading
public class LoadInPlaceWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Returning true tells the WebView that the host has handled the URL, after loading it in
        // this same view.
        webView.loadUrl(url);
        return true;
    }
}
