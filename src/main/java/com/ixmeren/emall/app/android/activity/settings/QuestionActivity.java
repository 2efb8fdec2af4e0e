/*
 * Help screen that shows a fixed FAQ page in a WebView with JavaScript enabled, while
 * InAppWebViewClient keeps link navigation inside that same view. The back button is the only view
 * registered with this activity's click listener.
 */
package com.ixmeren.emall.app.android.activity.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;

/**
 * 常见问题
 * 
 */
public class QuestionActivity extends BaseActivity implements OnClickListener {

	private Button backBt;

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);

		backBt = (Button) findViewById(R.id.act_questions_bt_back);
		backBt.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.act_questions_webview);
		
		// 启用javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 加载URL
		mWebView.setWebViewClient(new InAppWebViewClient(this));
		mWebView.loadUrl("https://www.shop.example/help/question.html");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any click that reaches this listener finishes the activity.
		if (id == v.getId()) {
			finish();
		}
	}
}
