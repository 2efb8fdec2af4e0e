// Stands in for Umeng social's UMSsoHandler: a platform's sign-in handler, added to the SDK by e().
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	/** The platform's keyword, e.g. "qq". */
	protected abstract String keyword();

	/** addToSocialSDK() */
	public void e() {
		SocializeConfig.addPlatform(keyword());
	}
}
