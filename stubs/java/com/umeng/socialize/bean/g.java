// Stands in for Umeng social's SHARE_MEDIA under its obfuscated name com.umeng.socialize.bean.g
// (the share code uses this name; the sign-in code uses SHARE_MEDIA).
package com.umeng.socialize.bean;

public enum g {
	WEIXIN_CIRCLE,
	WEIXIN,
	SINA,
	QQ
}
