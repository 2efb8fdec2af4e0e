/*
 * Runnable that moves the loading screen on by calling navigateNext when it runs.
 */
package com.ixmeren.emall.app.android.activity;

class LoadingRunnable implements Runnable { 

	final LoadingActivity activity;
	
	LoadingRunnable(LoadingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() { 
		activity.navigateNext();
	}

}
