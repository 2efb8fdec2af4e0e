// Stands in for Umeng social's SocializeConfig: the platforms added to the SDK (by an SSO handler's
// addToSocialSDK or by setSsoHandler).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	private static final List<a> platforms = new ArrayList<a>();

	/** Adds the platform with this keyword once. */
	public static synchronized void addPlatform(String keyword) {
		for (a platform : platforms) {
			if (platform.keyword.equals(keyword)) {
				return;
			}
		}
		platforms.add(new a(keyword));
	}

	/** setSsoHandler(UMSsoHandler) */
	public void a(UMSsoHandler handler) {
		handler.e();
	}

	/** getPlatforms() */
	public List<a> l() {
		synchronized (SocializeConfig.class) {
			return new ArrayList<a>(platforms);
		}
	}
}
