/*
 * Handles page load failures in the host activity's WebView: the error description is shown as a
 * centered toast, and the failed page is replaced by the activity's HTML template, with the
 * failing URL as its base.
 */
package com.ixmeren.emall.app.android.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmeren.emall.app.android.utils.ToastUtil;

class ActionWebViewClient extends WebViewClient {
  final ActionActivity hostActivity;

  ActionWebViewClient(ActionActivity hostActivity) {
    this.hostActivity = hostActivity;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    ToastUtil.toastInCenter(hostActivity, description);
    view.loadDataWithBaseURL(failingUrl, ActionActivity.htmlTemplate, "text/html", ActionActivity.charset, null);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

}
