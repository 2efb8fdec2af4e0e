// Stands in for Umeng social's SnsPlatform (obfuscated com.umeng.socialize.bean.a): a platform
// added to the SDK, described by its keyword.
package com.umeng.socialize.bean;

public class a {

	final String keyword;

	a(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String toString() {
		return "SnsPlatform [keyword=" + keyword + ", showWord=" + keyword + "]";
	}
}
