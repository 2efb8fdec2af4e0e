/*
 * WebView that uses the back key to step back through its own page history while going back is
 * enabled and possible, and otherwise gives the key the default WebView handling.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

public class CanGoBackWebView extends WebView{
	
	private boolean goBackEnabled = true;

	public CanGoBackWebView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(goBackEnabled && canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
			// Returning true marks the key as handled, so it is not passed on further.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void setGoBackEnabled(boolean goBackEnabled) {
		this.goBackEnabled = goBackEnabled;
	}

}
