/*
 * Makes a WebView open every requested link itself: the URL is loaded in the same view, and
 * returning true marks the request as handled.
 */
package com.ixmeren.emall.app.android.activity.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InAppWebViewClient extends WebViewClient {
	QuestionActivity activity;
	
	InAppWebViewClient(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
