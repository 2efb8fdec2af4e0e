/*
 * Receives the result of an account bind check started by AccountInputView and picks the next
 * screen from the result code. Codes 0 and 1 open a ForgotPasswordView aimed at the bound phone or
 * email, -1 opens one with an empty target, and -2 shows a dialog offering registration. A missing
 * or wrongly typed result and a failed request both show the same server-busy toast.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.graphics.Color;
import android.view.Gravity;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.callbackbeans.BindCheckResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class BindCheckListener implements LoadCallback {
	final AccountInputView owner;

	BindCheckListener(AccountInputView owner) {
		this.owner = owner;
	}

	@Override
	public void OK2Do() {
		// Loading is cleared before any branching, so every outcome ends the loading state,
		// including the dialog path.
		owner.setLoading(false);
		if (owner.resultLoader.getData() != null && (owner.resultLoader.getData() instanceof BindCheckResult)) {
			// A code other than 0, 1, -1 or -2 matches no branch below, so only the loading state
			// is cleared.
			BindCheckResult dto = (BindCheckResult) owner.resultLoader.getData();

			// 0: bound to a phone, 1: bound to an email, -1: nothing bound, -2: account not registered
			if (dto.getCode() == 0) {
				((LoginActivity) (owner.context)).showView(new ForgotPasswordView(owner.context, dto.getPhone(), owner.account, true));
			} else if (dto.getCode() == 1) {
				((LoginActivity) (owner.context)).showView(new ForgotPasswordView(owner.context, dto.getEmail(), owner.account, false));
			} else if (dto.getCode() == -1) {
				((LoginActivity) (owner.context)).showView(new ForgotPasswordView(owner.context, "", owner.account, false));
			} else if (dto.getCode() == -2) {
				// RegisterDialogCallback gets this listener so it can reach the owner's context
				// and account; its OK closes the account page and opens RegisterView with the
				// typed account, and its cancel does nothing.
				ConfirmDialog mCustomDialog = new ConfirmDialog(owner.context);
				mCustomDialog.setListener(new RegisterDialogCallback(this));
				mCustomDialog.setMessage("您输入的账号：" + owner.account + ",未在示例商城上进行注册");
				mCustomDialog.messageView.setGravity(Gravity.CENTER);
				mCustomDialog.messageView.setTextColor(owner.getResources().getColor(R.color.tab_gray));
				mCustomDialog.okButton.setBackgroundColor(owner.getResources().getColor(R.color.title_bg_red));
				mCustomDialog.okButton.setTextColor(Color.WHITE);
				mCustomDialog.okButton.setText(R.string._go_register);
				mCustomDialog.cancelButton.setBackgroundColor(owner.getResources().getColor(R.color.tab_gray));
				mCustomDialog.cancelButton.setTextColor(Color.WHITE);

				mCustomDialog.show();
			}
		} else {
			ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
		}
	}

	@Override
	public void Fail2Do() {
		// A failed request shows the same toast as an unusable result, so the user cannot tell the
		// two apart.
		owner.setLoading(false);
		ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
	}
}
