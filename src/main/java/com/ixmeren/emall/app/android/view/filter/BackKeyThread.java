/*
 * Worker thread that simulates a hardware back press through Instrumentation. It runs the
 * synchronous key injection away from the UI thread and reports any failure through the owning
 * view's context.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.ixmeren.emall.app.android.utils.LogUtil;

class BackKeyThread extends Thread {
	final BackClickListener parentListener;
	BackKeyThread(BackClickListener parentListener) {
		this.parentListener = parentListener;
	}
	@Override
	public void run()
	{
		try{
			Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		}catch(Exception e){
			LogUtil.reportError(parentListener.owner.context, e, " : sendPointerSync error");
		}
	}
}
