/*
 * Holds session cookies in one process-wide concurrent map that request code reads and fills, and
 * that several network threads can read and write at once.
 */
package com.ixmeren.emall.app.android.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.cookie.Cookie;

/**
 * The cookies of the session, kept in memory for the whole process and shared by all requests.
 * Keyed by cookie name, so a cookie of the same name replaces the older one.
 */
public class CookieUtil {

	private static final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	/**
	 * The live map: changes to it (clear, remove) change the cached cookies.
	 */
	public static Map<String, Cookie> getCookies() {
		return cookies;
	}

	public static void cacheCookie(String name, Cookie cookie) {
		// ConcurrentHashMap rejects null keys and values, so a null name or cookie throws.
		cookies.put(name, cookie);
	}
}
