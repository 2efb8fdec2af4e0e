/*
 * Serializable holder for an array of cookie entries; the getter returns the stored array itself.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public class MyCookieEtys implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private MyCookieEty[] cookies;

	public MyCookieEty[] getCookies() {
		return cookies;
	}

	public void setCookies(MyCookieEty[] cookies) {
		this.cookies = cookies;
	}
}
