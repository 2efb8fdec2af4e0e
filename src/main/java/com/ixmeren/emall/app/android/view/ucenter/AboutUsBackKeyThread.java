/*
 * Sends a synthetic Back key press and release from a background thread through Instrumentation,
 * and reports any failure to LogUtil using the context of the page that owns the listener.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.ixmeren.emall.app.android.utils.LogUtil;

class AboutUsBackKeyThread extends Thread{
	final AboutUsBackListener owner;
	AboutUsBackKeyThread(AboutUsBackListener owner){
		this.owner=owner;
	}
	public void run(){
		try{
			Instrumentation inst =new Instrumentation();
			// Instrumentation's synchronous key injection cannot run on the main thread, which is
			// why this call lives in its own Thread.
			inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		}
		catch(Exception e){
			LogUtil.reportError(owner.owner.context,e,AboutUsView.class.getName() + " sendPointerSync error");
		}
	}
}
