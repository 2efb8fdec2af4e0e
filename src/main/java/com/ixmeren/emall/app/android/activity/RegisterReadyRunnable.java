/*
 * Runnable posted after push registration that calls logPushStatus on the activity held by the
 * callback.
 */
package com.ixmeren.emall.app.android.activity;

class RegisterReadyRunnable implements Runnable { 

	final PushRegisterCallback callback;
	
	RegisterReadyRunnable(PushRegisterCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.logPushStatus();
	}

}
