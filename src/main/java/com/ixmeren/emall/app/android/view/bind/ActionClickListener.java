/*
 * Routes clicks from the forgot-password screens by view id. The two mobile-verification buttons
 * call back into ForgotPasswordView, the go-login button clears views on the hosting
 * LoginActivity, and the leave button opens MainActivity with index 0; any other id does nothing.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;

class ActionClickListener implements View.OnClickListener{
	final ForgotPasswordView forgotView;

	ActionClickListener(ForgotPasswordView forgotView){
		this.forgotView = forgotView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lkcm_get_verify_code:
			forgotView.sendVerifyCode();
			break;
		case R.id.lkcm_get_new_passwd:
			forgotView.submitVerifyCode();
			break;
		// Casts the view's context to LoginActivity, so this branch needs that activity as its
		// host.
		case R.id.lcn_go_login:
			((LoginActivity) forgotView.context).clearViews();
			break;
		case R.id.lcn_hangout:
			Intent intent = new Intent(forgotView.context, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", 0);
			intent.putExtras(bundle);
			forgotView.context.startActivity(intent);
			break;
		default:
			break;
		}
		
	}


}
