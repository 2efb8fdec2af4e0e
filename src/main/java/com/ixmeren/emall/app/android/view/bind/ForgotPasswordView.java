/*
 * Shows one of two forgot-password screens, chosen by the constructor's mobileVerify flag. On the
 * mobile screen the user first requests an SMS code with sendVerifyCode and then submits it with
 * submitVerifyCode. Both requests run as a BaseTask on a new thread and report through
 * resultLoader to ResetResultListener, which starts countDownTimer on codeButton or calls
 * showResetSuccess. The account-check screen shows an email-sent notice or a no-contact notice,
 * depending on whether contact is empty. Clicks go through ActionClickListener, which calls back
 * into the package-private methods here.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.callbackbeans.SimplestResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.CallPhoneClickListener;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.TimeCount;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

/**
 * 忘记密码：手机验证或账号检查结果界面
 */
public class ForgotPasswordView extends TitleBarView {
	private TextView hintText;
	private ClearEditText codeInput;
	/**
	 * This field, like countDownTimer, context and resultLoader, is package-visible because
	 * ResetResultListener and the click listeners read and change it directly.
	 */
	Button codeButton;
	private Button newPasswordButton;
	/**
	 * Stays null until a code is sent successfully; ResetResultListener replaces it on each
	 * successful send and checks it for null before stopping it.
	 */
	protected TimeCount countDownTimer;
	Context context;
	ResultHandler resultLoader;
	/**
	 * The phone number or email shown in the hints; when it is empty, the account-check branch
	 * shows the no-contact layout instead.
	 */
	private String contact;
	private String accountName;
	
	private View.OnClickListener backListener = new ForgotBackClickListener(this);
	private View.OnClickListener actionListener = new ActionClickListener(this);
	private LoadCallback resultListener = new ResetResultListener(this);
	
	public ForgotPasswordView(Context context, String contact, String accountName, boolean mobileVerify) {
		super(context, 2);
		this.context = context;
		this.contact = contact;
		this.accountName = accountName;
		this.contentLayout.setBackgroundResource(R.drawable.background);
		setTitle(getResources().getString(R.string.forgot_password));
		setLeftButton(0, R.drawable.title_top_back, backListener);
		// One handler serves both the code request and the code check, and ResetResultListener
		// tells their results apart by data type.
		resultLoader = new ResultHandler(context, resultListener);
		if (mobileVerify) {
			showMobileVerification();
		} else {
			showAccountCheck();
		}
	}

	/**
	 * 构建手机验证界面
	 */
	private void showMobileVerification() {
		this.setTitle(getResources().getString(R.string._verify_by_mobile));
		LinearLayout.LayoutParams frontParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		frontParams.gravity = Gravity.CENTER;
		frontParams.setMargins(10, 0, 10, 0);
		// Inflated with a null root, so the layout params of the XML root are dropped and
		// bodyParams below decide its size.
		LinearLayout verifyContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lost_key_check_mobile, null);
		hintText = (TextView) verifyContainer.findViewById(R.id.lkcm_hint);
		// The string resource is a format pattern whose placeholder receives contact.
		hintText.setText(String.format(getResources().getString(R.string._mobile_bind_hint), contact));
		codeInput = (ClearEditText) verifyContainer.findViewById(R.id.lkcm_code_input);
		this.codeInput.setMinWidth(SPACE_XXL * 4);
		codeButton = (Button) verifyContainer.findViewById(R.id.lkcm_get_verify_code);
		codeButton.setOnClickListener(actionListener);
		newPasswordButton = (Button) verifyContainer.findViewById(R.id.lkcm_get_new_passwd);
		newPasswordButton.setOnClickListener(actionListener);
		
		LinearLayout formLayout = new LinearLayout(context);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		formLayout.setPadding(SPACE_XL, SPACE_MICRO, SPACE_XL, SPACE_MICRO);
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins use integer division of the screen's long side; for example, 1280 gives 18 on
		// top and 8 below.
		bodyParams.setMargins(0, (AppConfig.screenLongSide / 70), 0, (AppConfig.screenLongSide / 160));
		formLayout.addView(verifyContainer, bodyParams);
		contentLayout.addView(formLayout, FILL_PARAMS);
	}

	private void showAccountCheck() {
		if (TextUtils.isEmpty(contact)) {
			// Passing contentLayout as the root attaches the layout there and returns
			// contentLayout itself, so the findViewById calls search the whole content area.
			View noEmailView = LayoutInflater.from(context).inflate(R.layout.lostkey_check_none, contentLayout);
			TextView account = (TextView) noEmailView.findViewById(R.id.lcn_account);
			account.setText(String.format(getResources().getString(R.string._account_name), this.accountName));
			TextView callLink = (TextView) noEmailView.findViewById(R.id.lcn_call_service);
			callLink.setOnClickListener(new CallPhoneClickListener());
			Button gotoLogin = (Button) noEmailView.findViewById(R.id.lcn_go_login);
			gotoLogin.setOnClickListener(actionListener);
			Button leaveButton = (Button) noEmailView.findViewById(R.id.lcn_hangout);
			leaveButton.setOnClickListener(actionListener);
		} else {
			View emailSentView = LayoutInflater.from(context).inflate(R.layout.lostkey_check_email, contentLayout);
			TextView title = (TextView) emailSentView.findViewById(R.id.lce_title);
			title.setText(String.format(getResources().getString(R.string._email_sent), contact));
			TextView callLink = (TextView) emailSentView.findViewById(R.id.lcm_call_service);
			callLink.setOnClickListener(new CallPhoneClickListener());
			TextView linkSettings = (TextView) emailSentView.findViewById(R.id.lce_resend_email);
			linkSettings.setOnClickListener(actionListener);
		}
	}

	// 提交验证码检查
	final void submitVerifyCode() {
		// The code is sent untrimmed, and only a completely empty field is stopped locally.
		String code = this.codeInput.getText().toString();
		if (TextUtils.isEmpty(code)) {
			this.codeInput.requestFocus();
			ToastUtil.toastInCenter(context, "请输入验证码");
		} else {
			HashMap<String, String> params = new HashMap<>();
			params.put("verCode", code);
			String url = AppConfig.PASSPORT_HOST + "/user/checkMobile/randPasswd";
			RequestObject reqObj = new RequestObject(context, url, params, RequestManager.METHOD_GET);
			reqObj.setWithCookie(false);
			setLoading(true);
			// The reply is parsed as SimplestResult, and ResetResultListener switches on its code.
			BaseTask smsTask = new BaseTask(reqObj, SimplestResult.class, resultLoader);
			new Thread(smsTask).start();
		}
	}

	// 提交忘记密码申请
	final void sendVerifyCode() {
		// Only the validation type and the find-password flag go into params, with no number or
		// account, and the reply is parsed as MessCodeResult.
		HashMap<String, String> params = new HashMap<>();
		params.put("validateType", "mobile");
		params.put("findPw", "true");
		String url = AppConfig.PASSPORT_HOST + "/user/intf/common/sendCodeP";
		RequestObject reqObj = new RequestObject(context, url, params, RequestManager.METHOD_GET);
		reqObj.setWithCookie(false);
		setLoading(true);
		BaseTask smsTask = new BaseTask(reqObj, MessCodeResult.class, resultLoader);
		new Thread(smsTask).start();
	}
	
	// 显示重置成功
	protected void showResetSuccess() {
		// OK is relabelled to log in again and wired to DialogClickListener, which clears the
		// LoginActivity views; the cancel button is only restyled gray with white text.
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setListener(new DialogClickListener(this));
		confirmDialog.setMessage("您的示例商城重置密码已通过短信发送给您，请注意查收");
		confirmDialog.messageView.setGravity(Gravity.CENTER);
		confirmDialog.okButton.setText("重新登录");
		confirmDialog.cancelButton.setBackgroundColor(getResources().getColor(R.color.tab_gray));
		confirmDialog.cancelButton.setTextColor(Color.WHITE);
		confirmDialog.show();
	}

}
