// Stands in for Umeng social's UMServiceFactory under its obfuscated name
// (com.umeng.socialize.controller.a): getUMSocialService(String), the social request type.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class a_2 {

	/** getUMSocialService(String) */
	public static UMSocialService a(String descriptor) {
		return UMServiceFactory.getUMSocialService(descriptor, RequestType.SOCIAL);
	}
}
