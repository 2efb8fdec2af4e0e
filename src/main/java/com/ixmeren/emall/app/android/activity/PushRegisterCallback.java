/*
 * Push registration callback. On registration it posts a RegisterReadyRunnable to the activity's
 * imageHandler, so the push status is logged on that handler's thread. The token is not used.
 */
package com.ixmeren.emall.app.android.activity;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {

	final LoadingActivity activity;
	
	PushRegisterCallback(LoadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRegistered(String token) {
		activity.imageHandler.post(new RegisterReadyRunnable(this));
	}

}
