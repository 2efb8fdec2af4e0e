/*
 * Handles the get-code button in mobile mode: the account field must hold a non-empty number that
 * CheckUtil.isMobileNO accepts before LoginView.sendVerifyCode is called; otherwise that field is
 * focused and an error toast names the problem, empty or malformed.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.TextUtils;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CheckUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class SendCodeClickListener implements View.OnClickListener {

	final LoginView loginView;

	SendCodeClickListener(LoginView view) {
		loginView = view;
	}

	@Override
	public void onClick(View v) {
		String mobile = loginView.accountInput.getText().toString();
		if (mobile != null && !TextUtils.isEmpty(mobile)) {
			if (CheckUtil.isMobileNO(mobile)) {
				loginView.sendVerifyCode();
				loginView.setLoading(true);
			} else {
				loginView.accountInput.requestFocus();
				ToastUtil.toastInCenter(loginView.context, R.string.err_bad_mobile_no);
			}
		} else {
			loginView.accountInput.requestFocus();
			ToastUtil.toastInCenter(loginView.context, R.string.err_empty_mobile);
		}
	}
}
