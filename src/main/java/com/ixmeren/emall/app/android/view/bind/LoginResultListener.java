/*
 * Handles replies for LoginView's loginRequester, choosing by the type of its data. A
 * PassportResult answers a login attempt: success stores the passport, saves the credentials and
 * fetches the cart, while failure shows a cleaned-up reason and may reveal a local captcha. A
 * MessCodeResult answers an SMS code request and starts a two-minute countdown on the code button.
 * A String result either opens registration or finishes the activity. Both callbacks clear loading
 * first, and the host context must be a LoginActivity.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.TimeCount;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.utils.UserUtil;
import com.ixmeren.emall.app.android.view.cart.CartCache;

/**
 * 登录结果监听器
 */
class LoginResultListener implements LoadCallback {
	final LoginView loginView;

	LoginResultListener(LoginView loginView){
		this.loginView = loginView;
	}

	@Override
	public void OK2Do() {
		loginView.setLoading(false);
		if (loginView.loginRequester.getData() != null) {
			if (loginView.loginRequester.getData() instanceof PassportResult) {
				PassportResult passportResult = (PassportResult) loginView.loginRequester.getData();
				if (passportResult.isSuccess()) {
					// 登录成功
					if (passportResult.getNickName() != null) {
						// The nickname goes through Html.fromHtml, so any markup or entities
						// become plain text before it is stored and shown in the greeting.
						String string = Html.fromHtml(passportResult.getNickName()).toString();
						passportResult.setNickName(string);
					}
					// instanceCount is static, so every LoginView shares the failure counter, and
					// a successful login resets it to 0.
					LoginView.instanceCount = 0;
					loginView.verifyContainer.setVisibility(View.GONE);
					AppConfig.setPassportResult(passportResult);
					AppConfig.isLoggedIn = true;
					// 保存用户信息
					loginView.saveLoginInfo();
					// The login key is refreshed with the trimmed account and password and the
					// fixed type 4000, whatever loginView.loginType is.
					UserUtil.freshLoginKey(loginView.accountInput.getText().toString().trim(), loginView.passwordInput.getText()
							.toString().trim(), 4000, null, null);
					UserUtil.CheckHaveUserCookie(loginView.context);
					CartCache.fetchCart(loginView.context);
					ToastUtil.toastInCenter(loginView.context, "登录成功 欢迎您： " + passportResult.getNickName());
					((LoginActivity) loginView.context).mode = Activity.RESULT_OK;
					((LoginActivity) loginView.context).setResult(Activity.RESULT_OK);
						// Any loginType other than 4000 turns loading back on and sends a
						// follow-up request through the same loginRequester via loadDialog; only
						// type 4000 finishes the activity here.
						if(loginView.loginType != 4000){
							loginView.setLoading(true);
							RequestManager.getInstance().loadDialog(loginView.context, loginView.loginRequester);
						}else{
							((LoginActivity) loginView.context).finish();
						}

				} else {
					// 登录失败
					if (!TextUtils.isEmpty(passportResult.getReason())) {
						// Normalises the wording of the server reason: every 帐号 becomes 账号 and
						// every 登陆 becomes 登录 before it is shown.
						if(passportResult.getReason().contains("帐号"))
							passportResult.setReason(passportResult.getReason().replaceAll("帐号", "账号"));
						if(passportResult.getReason().contains("登陆"))
							passportResult.setReason(passportResult.getReason().replaceAll("登陆", "登录"));
						// Failures are counted only for loginType 4000; from the fifth failure on
						// (count 5, 6, and so on), a new local captcha image is shown and its
						// input cleared, unless the view is in mobile mode.
						if (loginView.loginType == 4000) {
							LoginView.instanceCount++;
							if (LoginView.instanceCount >= 5) {
								if (!loginView.mobileMode) {
									loginView.verifyImage.setImageBitmap(loginView.captchaGenerator.createBitmap());
									loginView.verifyContainer.setVisibility(View.VISIBLE);
									loginView.verifyInput.setText("");
								}
							}
						}
						ToastUtil.toastInCenter(loginView.context, passportResult.getReason());
					} else {
						ToastUtil.toastInCenter(loginView.context, loginView.getResources().getString(R.string.err_server_busy));
					}
				}
			} else if (loginView.loginRequester.getData() instanceof MessCodeResult) {
				loginView.setLoading(false);
				MessCodeResult messCodeResult = (MessCodeResult) loginView.loginRequester.getData();
				if (messCodeResult.isSuccessFlag()) {
					ToastUtil.toastInCenter(loginView.context, R.string.verify_code_sent);
					// 120000 ms with 1000 ms ticks makes a two-minute countdown of 120 steps on
					// getCodeButton, which is disabled right after it starts.
					TimeCount timeCount = new TimeCount(loginView.getCodeButton, 120000L, 1000L);
					timeCount.start();
					loginView.getCodeButton.setEnabled(false);
				} else {
					if(!TextUtils.isEmpty(messCodeResult.getCommonMsg())){
						ToastUtil.toastInCenter(loginView.context, messCodeResult.getCommonMsg());
					}else{
						ToastUtil.toastInCenter(loginView.context, "服务器繁忙，请稍后再试");
					}
				}
			}else if(loginView.loginRequester.getData() instanceof String){
				String result = (String)loginView.loginRequester.getData();
				// Exactly "null(1)" opens the registration view, and any other string finishes the
				// LoginActivity.
				if("null(1)".equals(result)){
					loginView.openRegister();
				}else{
					((LoginActivity) loginView.context).finish();
				}
			}
		} else {
			// Null data, as opposed to a failed request, shows the server-busy string resource.
			ToastUtil.toastInCenter(loginView.context, loginView.getResources().getString(R.string.err_server_busy));
		}
	}

	@Override
	public void Fail2Do() {
		// A failed request shows a fixed login-service error after loading is cleared.
		loginView.setLoading(false);
		ToastUtil.toastInCenter(loginView.context, "登录服务出错，请稍后再试");
	}

}
