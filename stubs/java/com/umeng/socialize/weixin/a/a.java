// Stands in for Umeng social's UMWXHandler (obfuscated com.umeng.socialize.weixin.a.a): WeChat
// friends, or WeChat moments when d(true) is set.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class a extends UMSsoHandler {

	final String appId;
	private boolean toCircle;

	public a(Context context, String appId) {
		this.appId = appId;
	}

	/** setToCircle(boolean) */
	public a d(boolean toCircle) {
		this.toCircle = toCircle;
		return this;
	}

	protected String keyword() {
		return toCircle ? "wxcircle" : "weixin";
	}
}
