/*
 * Handles the feedback page's back button. It calls the Activity's onKeyDown with a Back down
 * event, then starts FeedbackBackKeyThread to inject a real Back key press.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class FeedbackBackListener implements View.OnClickListener{
	final FeedbackView owner;
	FeedbackBackListener(FeedbackView owner){
		this.owner=owner;
	}
	public void onClick(View view){
		((Activity)owner.context).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		new FeedbackBackKeyThread(this).start();
	}
}
