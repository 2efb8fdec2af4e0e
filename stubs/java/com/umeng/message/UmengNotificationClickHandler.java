// Stands in for Umeng push's UmengNotificationClickHandler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class UmengNotificationClickHandler {

	public UmengNotificationClickHandler() {
	}

	/** A click on a notification whose action is custom; the default does nothing. */
	public void dealWithCustomAction(Context context, a message) {
	}
}
