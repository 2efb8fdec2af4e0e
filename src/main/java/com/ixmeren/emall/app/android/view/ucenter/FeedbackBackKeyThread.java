/*
 * Injects a Back key press and release on a background thread through Instrumentation for the
 * feedback page. Any exception is reported to LogUtil using the FeedbackView's context.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.ixmeren.emall.app.android.utils.LogUtil;

class FeedbackBackKeyThread extends Thread{
	final FeedbackBackListener owner;
	FeedbackBackKeyThread(FeedbackBackListener owner){
		this.owner=owner;
	}
	public void run(){
		try{
			Instrumentation inst =new Instrumentation();
			// The synchronous injection is not allowed on the main thread, so it runs inside this
			// Thread.
			inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		}
		catch(Exception e){
			LogUtil.reportError(owner.owner.context,e,FeedbackView.class.getName() + " sendPointerSync error");
		}
	}
}
