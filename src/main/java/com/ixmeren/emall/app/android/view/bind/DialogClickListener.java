/*
 * Listens to the reset-success dialog: OK clears the views of the hosting LoginActivity, and
 * cancel does nothing here.
 */
package com.ixmeren.emall.app.android.view.bind;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class DialogClickListener implements ConfirmDialog.DialogListener {
	final ForgotPasswordView forgotView;

	DialogClickListener(ForgotPasswordView forgotView){
		this.forgotView = forgotView;
	}

	@Override
	public void onOKClick() {
		((LoginActivity) forgotView.context).clearViews();
	}

	@Override
	public void onCancleClick() {
	}
	
}
