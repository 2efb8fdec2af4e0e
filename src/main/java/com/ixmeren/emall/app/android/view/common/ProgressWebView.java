/*
 * A WebView that overlays a 3 px horizontal progress bar on its top edge. Its chrome client shows
 * the bar and sets its progress while a page loads, and hides it at 100. On each scroll the bar's
 * absolute position moves to the scroll offset, so it stays pinned to the visible top.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView extends AbsoluteLayout, so the bar is placed with absolute params at x 0, y 0,
		// full width and 3 px high.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);

		// Progress updates depend on this client; a later setWebChromeClient call from outside
		// would replace it and stop them.
		setWebChromeClient(new ProgressChromeClient());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Inside WebView, LayoutParams resolves to AbsoluteLayout.LayoutParams, matching the
		// params set in the constructor.
		AbsoluteLayout.LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
		params.x = l;
		params.y = t;
		progressBar.setLayoutParams(params);

		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * WebChromeClient子类
	 *
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again, so each new load brings it
			// back.
			if (newProgress == 100) {
				progressBar.setVisibility(GONE);
			} else {
				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
