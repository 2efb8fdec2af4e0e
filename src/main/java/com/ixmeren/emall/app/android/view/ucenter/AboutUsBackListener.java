/*
 * Handles the title-bar back button on the about page. It first calls the hosting Activity's
 * onKeyDown with a Back down event, then starts AboutUsBackKeyThread to inject a full Back key
 * press.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class AboutUsBackListener implements View.OnClickListener{
	final AboutUsView owner;
	AboutUsBackListener(final AboutUsView owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		((Activity)owner.context).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		new AboutUsBackKeyThread(this).start();
	}
}
