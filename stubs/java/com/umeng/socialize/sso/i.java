// Stands in for Umeng social's SinaSsoHandler (obfuscated com.umeng.socialize.sso.i).
package com.umeng.socialize.sso;

public class i extends UMSsoHandler {

	protected String keyword() {
		return "sina";
	}
}
