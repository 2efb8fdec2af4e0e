/*
 * Builds the first forgot-password screen inside the TitleBarView content area: a hint, an account
 * field with an icon, and a next button. submitAccount reads the field and stops empty or
 * malformed input with a centred toast. Otherwise it sends a GET check of the login name as a
 * BaseTask on a new thread. The reply is parsed as BindCheckResult and delivered to resultLoader,
 * which wraps resultListener. The title's left button uses LoginClickListener and the next button
 * uses VerifyClickListener.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.BindCheckResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CheckUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

/**
 * 找回密码邮箱输入
 */
public class AccountInputView extends TitleBarView {

	private ClearEditText accountInput;
	/**
	 * Holds the last submitted text, set before validation, so it keeps the raw input even when
	 * the input is rejected; it is package-private, so other classes in this package can reach it.
	 */
	String account;
	Context context;
	/**
	 * Field initializers run after super(context) returns but before the constructor body, so both
	 * listeners already exist when the constructor wires them up.
	 */
	private View.OnClickListener nextListener = new LoginClickListener(this);
	private LoadCallback resultListener = new BindCheckListener(this);
	ResultHandler resultLoader;

	public AccountInputView(Context context) {
		super(context);
		this.context = context;
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		footerLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		setTitle(getResources().getString(R.string.forgot_password));
		this.setLeftButton(0, R.drawable.title_top_back, nextListener);
		// Created once per view, so every request that submitAccount starts reports through this
		// same handler and its resultListener.
		resultLoader = new ResultHandler(context, resultListener);
		buildLayout();
	}

	private void buildLayout() {
		LinearLayout.LayoutParams frontParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		frontParams.gravity = Gravity.CENTER;
		frontParams.setMargins(10, 0, 10, 0);

		TextView hintText = new TextView(context);
		hintText.setText(R.string.forgot_password_msg);
		hintText.setTextAppearance(context, android.R.style.TextAppearance_Inverse);
		hintText.setTextColor(getResources().getColor(R.color.text_title_color));
		ImageView nameImage = new ImageView(context);
		this.accountInput = new ClearEditText(context);
		nameImage.setBackgroundResource(R.drawable.login_name);
		this.accountInput.setHint(R.string._account_hint);
		this.accountInput.setBackgroundColor(Color.TRANSPARENT);
		this.accountInput.setSingleLine();
		this.accountInput.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		this.accountInput.addTextChangedListener(new EmailAutoCompleteWatcher(accountInput));
		// The icon's maximum height follows the field's text size times the paint density; for
		// example, a text size of 24 with density 2.0 gives 48.
		int imgHeight = (int) (accountInput.getPaint().getTextSize() * accountInput.getPaint().density);
		nameImage.setMaxHeight(imgHeight);

		LinearLayout nameContainer = new LinearLayout(context);
		nameContainer.setOrientation(LinearLayout.HORIZONTAL);
		nameContainer.setGravity(Gravity.CENTER);
		nameContainer.setBackgroundResource(R.drawable.square_line);
		nameContainer.addView(nameImage, frontParams);
		nameContainer.addView(this.accountInput, FILL_WRAP_PARAMS);
		nameContainer.setPadding(3, 3, 3, 3);

		Button nextButton = new Button(context);
		nextButton.setBackgroundResource(R.drawable.texture_background_green);
		nextButton.setText(R.string._next_step);
		nextButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setOnClickListener(new VerifyClickListener(this));
		nextButton.setPadding(SPACE_XL, SPACE_XXXS, SPACE_XL, SPACE_XXXS);

		LinearLayout loginContainer = new LinearLayout(context);
		loginContainer.setOrientation(LinearLayout.VERTICAL);
		loginContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		loginContainer.setPadding(SPACE_XXL, SPACE_MICRO, SPACE_XXL, SPACE_MICRO);

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins scale with the screen's long side using integer division; for example, 1280
		// gives 18 above and 8 below each of the two rows.
		itemParams.setMargins(0, (AppConfig.screenLongSide / 70), 0, (AppConfig.screenLongSide / 160));
		loginContainer.addView(hintText, itemParams);
		loginContainer.addView(nameContainer, itemParams);
		// The next button gets a fixed height of 120 pixels and a larger top gap; for example,
		// 1280 / 10 = 128.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 120);
		itemParams.setMargins(0, (AppConfig.screenLongSide / 10), 0, (AppConfig.screenLongSide / 160));
		loginContainer.addView(nextButton, itemParams);
		contentLayout.addView(loginContainer, FILL_PARAMS);
	}

	// 提交账号检查
	protected void submitAccount() {
		// The text is stored untrimmed, so leading or trailing spaces reach the validators and the
		// request unchanged.
		this.account = this.accountInput.getText().toString();
		if (TextUtils.isEmpty(account)) {
			this.accountInput.requestFocus();
			ToastUtil.toastInCenter(context, R.string.err_empty_username);
		} else if (!isValidAccount(account)) {
			this.accountInput.requestFocus();
			ToastUtil.toastInCenter(context, "请输入正确的邮箱或手机号");
		} else {
			HashMap<String, String> params = new HashMap<>();
			String url = AppConfig.PASSPORT_HOST + "/user/passwd-forgot/check";
			params.put("loginName", this.account);
			RequestObject reqObj = new RequestObject(context, url, params, RequestManager.METHOD_GET);
			reqObj.setWithCookie(false);
			// Loading is switched on before the worker thread starts; nothing in this class
			// switches it off, so that is left to the result callback.
			setLoading(true);
			BaseTask smsTask = new BaseTask(reqObj, BindCheckResult.class, resultLoader);
			new Thread(smsTask).start();
		}
	}

	private boolean isValidAccount(String account2) {
		if (account2.contains("@")) {
			return CheckUtil.isEmail(account2);
		} else {
			return CheckUtil.isMobileNO(account2);
		}
	}

}
