/*
 * Runnable that calls CartCache.restoreCartFromCache for the main activity, passing true as the
 * flag.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.view.cart.CartCache;

class MainCheckRunnable implements Runnable {

	final MainActivity activity;
	
	MainCheckRunnable(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CartCache.restoreCartFromCache(activity, true);
	}

}
