// Stands in for Umeng push's UTrack (message statistics). There is no push service to report
// to, so the click is dropped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a;

public class UTrack {

	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(a message) {
	}
}
