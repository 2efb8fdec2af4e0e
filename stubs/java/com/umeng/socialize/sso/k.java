// Stands in for Umeng social's UMQQSsoHandler (obfuscated com.umeng.socialize.sso.k).
package com.umeng.socialize.sso;

import android.app.Activity;

public class k extends UMSsoHandler {

	final String appId;
	final String appKey;

	public k(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	protected String keyword() {
		return "qq";
	}
}
