/*
 * Shows a web page whose title and address come from the launching intent's extras. Script on that
 * page calls back into the activity through the "android" interface. Those calls either start a
 * screen directly, post a Runnable to the UI thread, or send a message to the handler field. A
 * cart badge in the title bar is refreshed on create, on resume and on every click. When the page
 * was opened with "ispush" set to "1", closing it also starts MainActivity if that screen is not
 * already running.
 */
package com.ixmeren.emall.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.common.ProgressWebView;
import com.umeng.a.b_2;

public class ActionActivity extends BaseActivity implements OnClickListener {

	private final static String MIME_TYPE = "text/html";
	private final static String TAG = ActionActivity.class.getSimpleName();
	public static final String EMPTY = "";
	public static String charset = "utf-8"; // html 的编码
	public static String htmlTemplate = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body><p align=center></p>  </body></html>";
	RelativeLayout titleLayout;
	private ImageView backButton;

	private TextView titleView;
	private ProgressWebView webView;
	private String actName, actUrl; // 读取跳转页面时intent传递过来的参数
	/**
	 * Stays "" only when the intent has no extras; with extras but no "ispush" key, getString
	 * leaves it null, which finish() tolerates because it calls equals on the literal "1".
	 */
	private String isPush = "";

	Handler handler = new ActionActivityHandler(ActionActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, because the window rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_action);
		titleLayout = (RelativeLayout) findViewById(R.id.action_ll_title);
		titleLayout.getLayoutParams().height = CacheUtil.getTitleHeight(this);
		backButton = (ImageView) findViewById(R.id.action_iv_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.action_tv_title);
		webView = (ProgressWebView) findViewById(R.id.action_web);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ActionWebViewClient(this));
		// Makes this activity's @JavascriptInterface methods callable from page script under the
		// name "android", e.g. android.getProduct(12).
		webView.addJavascriptInterface(this, "android");
		// Must be assigned before updateCartCount, which dereferences it straight away.
		cartCountView = (TextView) findViewById(R.id.tv_cart_count);
		updateCartCount();
		findViewById(R.id.lay_cart_tag).setOnClickListener(this);
		
		Intent intent = getIntent(); // 读取跳转页面时intent传递过来的参数
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			actName = bundle.getString("actName");
			actUrl = bundle.getString("actUrl");
			isPush = bundle.getString("ispush");
			// Without extras no page is loaded, and the title below is set from a null actName.
			webView.loadUrl(actUrl);
		}

		titleView.setText(actName);
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
		updateCartCount();
		b_2.a(TAG + actName);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		b_2.b(TAG + actName);
		super.onPause();
	}

	
	private TextView cartCountView;
	
	public void updateCartCount() {
		cartCountView.setText(AppConfig.getCartBadgeText(true));
	}
	
	/**
	 * js 调用
	 */
	@JavascriptInterface
	public void addCart(int productId) {
		// Ids of zero or below only produce a toast naming the bad id; nothing is added.
		if (productId <= 0) {
			ToastUtil.toast2_bottom(this, "无效的商品id : " + productId);
		} else {
			// Interface methods are called off the UI thread, so the add is passed to the handler
			// as a message, with the product id in arg1 and what set to 100.
			Message msg = new Message();
			msg.arg1 = productId;
			msg.what = 100;
			handler.sendMessage(msg);
		}
	}

	@JavascriptInterface
	public void getProduct(int productId) {
		if (productId <= 0) {
			ToastUtil.toast2_bottom(this, "无效的商品id : " + productId);
		} else {
			Intent intent = new Intent(ActionActivity.this,
					ProductDetailActivity.class);
			Bundle b = new Bundle();
			b.putInt("proId", productId);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * js 调用，打开新的活动页
	 */
	@JavascriptInterface
	public void toSpecialField(String name, String url) {
		// Script calls arrive off the UI thread, so the launch is posted to the UI thread.
		runOnUiThread(new LaunchActionRunnable(name, url));
	}

	/**
	 * Carries the name and address for a fresh ActionActivity; it puts no "ispush" extra, so
	 * finishing that page never starts MainActivity.
	 */
	class LaunchActionRunnable implements Runnable {

		private String actName;
		private String actUrl;

		public LaunchActionRunnable(String name, String url) {
			super();
			this.actName = name;
			this.actUrl = url;
		}

		@Override
		public void run() {
			Intent intent = new Intent(ActionActivity.this,
					ActionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("actName", actName);
			bundle.putString("actUrl", actUrl);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so any click, including back, rereads the badge text.
		updateCartCount();
		if (v != null) {
			switch (v.getId()) {
			case R.id.action_iv_back:
				finish();
				break;
			case R.id.lay_cart_tag:
				startActivity(new Intent(this, CartActivity.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		// The back button and the system back key both end here; e.g. a page opened with ispush
		// "1" while MainActivity.isRunning is false starts MainActivity before closing.
		if ("1".equals(isPush) && !MainActivity.isRunning) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.finish();
	}
}
