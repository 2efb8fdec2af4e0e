/*
 * Acts as the title-bar back button for ForgotPasswordView by calling goBack on the hosting
 * LoginActivity, so the view's context must be that activity.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class ForgotBackClickListener implements View.OnClickListener {
	final ForgotPasswordView forgotView;

	ForgotBackClickListener(ForgotPasswordView forgotView){
		this.forgotView = forgotView;
	}

	@Override
	public void onClick(View v) {
		((LoginActivity) forgotView.context).goBack();
	}
	
}
