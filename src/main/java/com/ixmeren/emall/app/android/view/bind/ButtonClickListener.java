/*
 * Shared click handler for LoginView: it records the clicked view's id as the login type, then
 * dispatches on that id to log in, redraw the captcha, open AccountInputView, switch login mode,
 * or start a Sina, QQ or Renren authorization whose result goes to
 * LoginView.ThirdPartyAuthListener. The literal ids 4009, 4010 and 4011 must stay equal to the ids
 * LoginView assigns to its captcha image and links.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.app.Activity;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

class ButtonClickListener implements android.view.View.OnClickListener {

	final LoginView loginView;

	ButtonClickListener(LoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public void onClick(View v) {

		// the captcha image and the forgot password link do not count as a login type
		if (4009 != v.getId() && 4010 != v.getId()) {
			// Every other id, including 4011 and the third-party icons, becomes loginType, which
			// saveLoginInfo later writes to preferences.
			loginView.loginType = v.getId();
		}

		switch (v.getId()) {
			case LoginView.DEFAULT_LOGIN_ID :
				loginView.doLogin();
				break;
			case 4009 :
				loginView.verifyImage.setImageBitmap(loginView.captchaGenerator.createBitmap());
				break;
			case 4010 :
				((LoginActivity) loginView.context).showView(new AccountInputView(loginView.context));
				break;
			case 4011 :
				// toggle mobile login
				loginView.toggleLoginMode();
				break;
			case R.id.third_party_sina :

				loginView.shareService.doOauthVerify(loginView.context, SHARE_MEDIA.SINA,
						loginView.new ThirdPartyAuthListener());

				break;
			case R.id.third_party_tencent :
				// Scans the entries from shareService.a().l() for one whose text contains
				// "[keyword=qq,"; only when none matches is an sso.k built from the context, which
				// must be an Activity, and e() called before the QQ authorization starts.
				List<com.umeng.socialize.bean.a> platformList = loginView.shareService.a().l();

				boolean present = false;
				if (platformList != null) {
					for (int i = 0; i < platformList.size(); i++) {

						if (platformList.get(i) != null) {
							String data = platformList.get(i).toString();
							if (data != null && data.contains("[keyword=qq,")) {
								present = true;
								break;
							}
						}
					}
				}
				if (!present) {
					com.umeng.socialize.sso.k handler = new com.umeng.socialize.sso.k((Activity) loginView.context,
							"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
					handler.e();
				}
				loginView.shareService.doOauthVerify(loginView.context, SHARE_MEDIA.QQ,
						loginView.new ThirdPartyAuthListener());

				break;
			case R.id.third_party_renren :
				loginView.shareService.doOauthVerify(loginView.context, SHARE_MEDIA.RENREN,
						loginView.new ThirdPartyAuthListener());
				break;
			default :
				break;
		}
	}
}
