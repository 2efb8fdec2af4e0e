/*
 * Lets the user activate a gift card by entering its password and an image captcha. The card field
 * regroups its digits as the user types. submit strips the spaces and checks the length and the
 * captcha, then activate sends the request on a background thread whose outcome comes back through
 * taskCallback to showResult. The captcha image is fetched on its own thread with the stored
 * cookies attached and handed back through captchaHandler. A successful activation fills a
 * reusable dialog, marks the shared UpdateResult and flags WalletView for reload; a failure
 * requests a new captcha and shows the server message.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.callbackbeans.GiftCardActMemResult;
import com.ixmeren.emall.app.android.callbackbeans.GiftCardActiviteResult;
import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.view.common.CommonDialog;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 礼品券激活
 */
public class GiftCardActivateView extends TitleBarView {
	/**
	 * Fixed ids given to the activate button and the captcha image with setId, so the shared
	 * clickListener can tell them apart by getId next to the dialog button resource ids.
	 */
	private final int activateButtonId = 293402223;
	private final int captchaViewId = 293402224;

	ClearEditText cardNumberInput;
	ClearEditText verifyCodeInput;
	ImageView captchaView;
	CommonDialog successDialog;
	UpdateResult updateResult;

	/**
	 * Holds the last text the watcher wrote; comparing its length with the new text tells the
	 * watcher whether characters were added or removed.
	 */
	String cardNumber = "";
	int groupCount;
	Context context;
	private TextView successText;
	ResultHandler taskExecutor;

	public GiftCardActivateView(Context context) {
		this(context, null);
	}

	/**
	 * updateResult is optional, and the one-argument constructor passes null. When given, a
	 * successful activation marks it as success, and the dialog's cancel button then goes back
	 * instead of opening MainActivity.
	 */
	public GiftCardActivateView(Context context, UpdateResult updateResult) {
		super(context, 2);
		this.context = context;
		this.updateResult = updateResult;
		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		// taskExecutor carries activation responses to taskCallback, so it must exist before
		// activate is ever called.
		taskExecutor = new ResultHandler(context, taskCallback);
		setLeftButton(0, R.drawable.title_top_back, backClickListener);
		setTitleResource(R.string.activate_gift_card);
		buildView();
	}

	private void buildView() {
		TextView codeHint = new TextView(context);
		codeHint.setText("礼品卡密码：");
		cardNumberInput = new ClearEditText(context);
		cardNumberInput.addTextChangedListener(cardNumberWatcher);
		cardNumberInput.setSingleLine();
		cardNumberInput.setMinHeight(AppConfig.screenLongSide / 15);
		// The limit of 25 counts the separator spaces the watcher inserts, not only the digits.
		cardNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		cardNumberInput.setBackgroundResource(R.drawable.square_line);

		TextView verifyCodeHint = new TextView(context);
		verifyCodeHint.setText(R.string._verify_code);
		verifyCodeInput = new ClearEditText(context);
		verifyCodeInput.setMinWidth(AppConfig.screenShortSide * 2 / 5);
		verifyCodeInput.setMinHeight(AppConfig.screenLongSide / 15);
		verifyCodeInput.setSingleLine();
		verifyCodeInput.setBackgroundResource(R.drawable.square_line);

		codeHint.setTextColor(getResources().getColor(R.color.text_title_color));
		verifyCodeHint.setTextColor(getResources().getColor(R.color.text_title_color));
		codeHint.setTextSize(18);
		verifyCodeHint.setTextSize(18);
		codeHint.setPadding(0, SPACE_S, 0, SPACE_XS);
		verifyCodeHint.setPadding(0, SPACE_S, 0, SPACE_XS);

		captchaView = new ImageView(context);
		captchaView.setAdjustViewBounds(true);
		captchaView.setScaleType(ImageView.ScaleType.FIT_XY);
		captchaView.setId(captchaViewId);
		captchaView.setOnClickListener(clickListener);
		// Fires the captcha click once at build time so the first captcha image starts loading
		// before the user touches it.
		clickListener.onClick(captchaView);


		LinearLayout verifyCodePanel = new LinearLayout(context);
		verifyCodePanel.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodePanel.setGravity(Gravity.CENTER_VERTICAL);
		verifyCodePanel.addView(verifyCodeInput);

		//验证码图片布局参数
		LinearLayout.LayoutParams captchaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,AppConfig.screenShortSide/8);
		captchaParams.gravity = Gravity.CENTER_VERTICAL;
		captchaParams.setMargins(15, 0, 0, 0);

		LinearLayout captchaHolderLayout = new LinearLayout(context);
		captchaHolderLayout.addView(captchaView,captchaParams);
		captchaHolderLayout.setPadding(SPACE_XXXS,-SPACE_XXXS,0,SPACE_XXXS);
		verifyCodePanel.addView(captchaHolderLayout);

		Button activateBut = new Button(context);
		activateBut.setText(R.string.activate_gift_card);
		activateBut.setTextColor(Color.WHITE);
		activateBut.setTextSize(18);
		activateBut.setBackgroundResource(R.drawable.btn_blue);
		activateBut.setId(activateButtonId);
		activateBut.setOnClickListener(clickListener);
		activateBut.setPadding(0, SPACE_S, 0, SPACE_S);

		TextView tipText = new TextView(context);
		tipText.setText(R.string.gift_card_tip);
		tipText.setTextColor(getResources().getColor(R.color.text_title_color));
		ScrollView tipScrollView = new ScrollView(context);
		tipScrollView.addView(tipText);
		tipScrollView.setPadding(0, SPACE_XL, 0, SPACE_S);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(codeHint);
		contentLayout.addView(cardNumberInput, FILL_WRAP_PARAMS);
		contentLayout.addView(verifyCodeHint);
		contentLayout.addView(verifyCodePanel);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				AppConfig.screenLongSide / 15);
		buttonParams.setMargins(SPACE_TINY, SPACE_XXXS, SPACE_TINY, SPACE_XXXS);
		contentLayout.addView(activateBut, buttonParams);
		contentLayout.addView(tipScrollView);
		contentLayout.setPadding(SPACE_L, SPACE_L, SPACE_L, SPACE_L);
		this.contentLayout.addView(contentLayout);
		this.contentLayout.setBackgroundColor(getResources().getColor(R.color.comment_list_bg));
	}

	// 输入卡号时每四位用空格分组显示
	private TextWatcher cardNumberWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String changedText = s.toString();
			// When the text grew, all spaces are stripped and the digits are regrouped in blocks
			// of four, each block followed by three spaces. Typing a fifth digit gives "12345",
			// which becomes "1234   5"; eight digits give "1234   5678   " with a trailing
			// separator because the remainder is empty.
			if (cardNumber.length() < changedText.length()) {
				cardNumber = changedText.trim().replaceAll(" ", "");
				StringBuffer buffer = new StringBuffer();
				groupCount = cardNumber.length() / 4;
				for (int i = 0; i < groupCount; i++) {
					buffer.append(cardNumber.substring(i * 4, i * 4 + 4) + "   ");
				}
				buffer.append(cardNumber.substring(groupCount * 4, cardNumber.length()));
				cardNumber = buffer.toString();
				// cardNumber is assigned before setText, so the afterTextChanged call that setText
				// triggers finds equal lengths, takes neither branch, and the recursion stops.
				cardNumberInput.setText(cardNumber);
				cardNumberInput.setSelection(cardNumberInput.getText().length());
			} else if(cardNumber.length() > changedText.length()){
				cardNumber = changedText.trim();
				cardNumberInput.setText(cardNumber);
				cardNumberInput.setSelection(cardNumberInput.getText().length());
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the activate button, the captcha image and both buttons of the
			// success dialog, dispatching on view id.
			switch (v.getId()) {
			case activateButtonId: {
				submit();
				break;
			}
			case captchaViewId: {
				// The captcha download runs on a new thread because it does blocking network I/O;
				// the image reaches the view through captchaHandler.
				new Thread(captchaLoader).start();
				break;
			}
			// Dialog cancel button: when updateResult reports success it simulates Back and pops
			// the fragment back stack; otherwise it starts MainActivity with the extra "index" set
			// to 0.
			case R.id.dialog_bt_cancel: {
				if (updateResult != null && updateResult.isSuccess()) {
					backClickListener.onClick(null);
					((FragmentActivity) context).getSupportFragmentManager().popBackStack();
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("index", 0);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				break;
			}
			// Dialog ok button: requests a fresh captcha and clears both fields so another card
			// can be entered, then closes the dialog.
			case R.id.dialog_bt_ok: {
				clickListener.onClick(captchaView);
				cardNumberInput.setText("");
				verifyCodeInput.setText("");
				successDialog.dismiss();
				break;
			}
			}
		}
	};

	/**
	 * Goes back by calling the activity's onKeyDown for Back directly, then also injecting a Back
	 * key press through Instrumentation.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((Activity) context).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// sendKeyDownUpSync throws when called from the main thread, so the injection runs on
			// its own thread; any failure is only logged.
			new Thread() {
				public void run() {
					try {
						Instrumentation inst = new Instrumentation();
						inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
					} catch (Exception e) {
						LogUtil.reportError(context, e, GiftCardActivateView.class.getName() + " sendPointerSync error");
					}
				}
			}.start();
		}
	};

	/**
	 * The card password, with all spaces removed, must be at least 16 characters and the captcha
	 * field must be non-empty; each failure shows a centered toast and sends nothing. "1234   5678
	 * 9012   3456" becomes 16 digits and passes.
	 */
	final void submit() {
		String tempCardNumber = cardNumberInput.getText().toString().trim();
		tempCardNumber = tempCardNumber.replaceAll(" ", "");
		if (tempCardNumber.length() < 16) {
			ToastUtil.toastInCenter(context, R.string.err_gift_cart_errnum);
		} else if (verifyCodeInput.getText().toString().length() <= 0) {
			ToastUtil.toastInCenter(context, R.string.verify_code);
		} else {
			activate(tempCardNumber, verifyCodeInput.getText().toString());
		}
	}

	/**
	 * Posts cardPwd and imgCode to the activate endpoint; the response is parsed as
	 * GiftCardActiviteResult and delivered to taskCallback through taskExecutor. Loading is
	 * switched on here and off again in both callback branches.
	 */
	private void activate(String cardPwd, String imgCode) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String url = AppConfig.APP_HOST + "/user/giftcard/activate";
		paramMap.put("cardPwd", cardPwd);
		paramMap.put("imgCode", imgCode);

		RequestObject requestObject = new RequestObject(context, url, paramMap, RequestManager.METHOD_POST);
		requestObject.setCallbackParam("data");
		BaseTask activateTask = new BaseTask(requestObject, GiftCardActiviteResult.class, taskExecutor);
		setLoading(true);
		new Thread(activateTask).start();
	}

	protected LoadCallback taskCallback = new LoadCallback() {
		@Override
		public void OK2Do() {
			setLoading(false);
			// Only a parsed GiftCardActiviteResult with non-null members reaches showResult; any
			// other data just ends the loading state with no message.
			if (taskExecutor.getData() != null && taskExecutor.getData() instanceof GiftCardActiviteResult) {
				GiftCardActiviteResult resObj = (GiftCardActiviteResult) taskExecutor.getData();
				if (resObj.getMembers() != null) {
					showResult(resObj.getMembers());
				}
			}
		}

		@Override
		public void Fail2Do() {
			setLoading(false);
		}
	};

	/**
	 * State "0" means success. The dialog is created once and reused on later successes, so its
	 * content, listeners and button labels are set up only once.
	 */
	private void showResult(GiftCardActMemResult result) {
		if ("0".equals(result.getState())) {
			if (successDialog == null) {
				successDialog = new CommonDialog(context);
				successText = new TextView(context);
				successText.setTextSize(20);
				successText.setPadding(SPACE_XS, SPACE_S, SPACE_XS, SPACE_S);
				LinearLayout vLayout = new LinearLayout(context);
				vLayout.setOrientation(LinearLayout.VERTICAL);
				vLayout.addView(successText, FILL_WRAP_PARAMS);
				successDialog.setContent(vLayout);
				successDialog.setClickListeners(clickListener, clickListener);
				successDialog.cancelButton.setText(R.string.go_shopping);
				successDialog.okButton.setText(R.string.active_next);
				successDialog.okButton.setBackgroundResource(R.drawable.btn_blue);
				successDialog.cancelButton.setBackgroundResource(R.drawable.btn_blue);
			} else {
				successDialog.show();
			}
			if (updateResult != null) {
				updateResult.setSuccess(true);
			}
			// The gift-card list shows the new balance and record when it comes back.
			WalletView.setNeedsReload(true);
			// The arguments are 14, the length of the fixed prefix before the amount, and 14 plus
			// the length of the amount's string form; an amount that prints as "50" gives 14 and
			// 16.
			ColorUtil.changeTextColor(successText, "亲，您的礼品卡已激活，金额为" + result.getChargeCoin() + "元", 14, 14 + String.valueOf(result.getChargeCoin()).length(),
					getResources().getColor(R.color.red_addcart));
		} else {
			// On any other state a new captcha is requested before the server message is shown.
			clickListener.onClick(captchaView);
			ToastUtil.toastInCenter(context, result.getMsg());
		}
	}

	// 验证码服务器加载线程
	protected Bitmap captchaBitmap;
	Bitmap bitmap;
	private HttpURLConnection con;
	private String cookieBuffer;
	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that
	 * constructs the view, so message 0 from captchaLoader sets the bitmap and clears the old
	 * captcha answer on that thread.
	 */
	protected Handler captchaHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (message.what == 0) {
				captchaView.setImageBitmap(captchaBitmap);
				verifyCodeInput.setText("");
			}
		}
	};

	/**
	 * Tries fetchCaptcha first; when it returns null on a non-200 response, a second connection
	 * without cookies is opened and its stream decoded. Any exception is printed and no message is
	 * sent, so the previous image stays.
	 */
	Runnable captchaLoader = new Runnable() {
		public void run() {
			try {
				String path = AppConfig.PASSPORT_HOST + "/user/captcha/get";
				byte[] bs = fetchCaptcha(path);
				if (bs != null) {
					captchaBitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				} else {
					InputStream inputStream = openCaptchaStream(path);
					captchaBitmap = BitmapFactory.decodeStream(inputStream);
				}

				captchaHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 获取服务器图片
	final byte[] fetchCaptcha(String path) throws Exception {
		// Uses a 5-second connect timeout and keeps the connection in the con field, which
		// openCaptchaStream also overwrites.
		con = (HttpURLConnection) new URL(path).openConnection();
		con.setConnectTimeout(5 * 1000);
		con.setRequestMethod("GET");
		// Builds the Cookie header from CookieUtil as name=value pairs, each followed by ";".
		// Cookies a=1 and b=2 give "a=1;b=2;", and the trailing ";" is then cut to leave
		// "a=1;b=2"; with no cookies the header is empty.
		StringBuffer cookieBuffer = new StringBuffer();
		Map<String, Cookie> cookies = CookieUtil.getCookies();
		for (String skey : cookies.keySet()) {
			cookieBuffer.append(cookies.get(skey).getName() + "=" + cookies.get(skey).getValue() + ";");
		}
		if (cookieBuffer.length() > 0) {
			cookieBuffer.delete(cookieBuffer.length() - 1, cookieBuffer.length());
		}
		con.setRequestProperty("Cookie", cookieBuffer.toString());
		con.connect();

		InputStream inStream = con.getInputStream();
		// On a 200 response, walks the headers by index from 1 until getHeaderFieldKey returns
		// null. Each Set-Cookie is collected into the cookieBuffer field, which is separate from
		// the local of the same name, as a name=value pair ending in ";".
		this.cookieBuffer = "";
		if (con.getResponseCode() == 200) {
			for (int i = 1;; i++) {
				String header = con.getHeaderFieldKey(i);
				if (header == null)
					break;
				if (header.equalsIgnoreCase("set-cookie")) {
					String cookie = con.getHeaderField(i);
					// Keeps only the name=value part of each Set-Cookie value. A value with no ";"
					// is kept whole.
					if (cookie.indexOf(";") >= 0) {
						cookie = cookie.substring(0, cookie.indexOf(";"));
					}
					this.cookieBuffer += cookie + ";";
				}
			}
			return readStream(inStream);
		}
		// Any status other than 200 returns null, which sends captchaLoader to its fallback.
		return null;
	}

	// 从输入流中读取二进制数据
	public static byte[] readStream(InputStream inputStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams,
		// so the caller cannot reuse inputStream afterwards.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inputStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Same GET without the Cookie header; returns the open body stream for 200 and null otherwise.
	 */
	public InputStream openCaptchaStream(String path) throws Exception {
		con = (HttpURLConnection) new URL(path).openConnection();
		con.setConnectTimeout(5 * 1000);
		con.setRequestMethod("GET");
		if (con.getResponseCode() == 200) {
			InputStream inStream = con.getInputStream();
			return inStream;
		}
		return null;
	}

}
