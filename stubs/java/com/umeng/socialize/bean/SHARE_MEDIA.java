// Stands in for Umeng social's SHARE_MEDIA (the platforms the sign-in code names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA,
	QQ,
	RENREN
}
