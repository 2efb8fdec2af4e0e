// Stands in for Umeng analytics (MobclickAgent, obfuscated com.umeng.a.b). Nothing is reported
// here: there is no analytics service, so every call is accepted and dropped.
package com.umeng.a;

import android.content.Context;

public class b_2 {

	/** onPageStart(String) */
	public static void a(String pageName) {
	}

	/** onPageEnd(String) */
	public static void b(String pageName) {
	}

	/** onPause(Context) */
	public static void a(Context context) {
	}

	/** onResume(Context) */
	public static void b(Context context) {
	}

	/** setSessionContinueMillis(long) */
	public static void a(long intervalMillis) {
	}

	/** openActivityDurationTrack(boolean) */
	public static void c(boolean track) {
	}

	/** updateOnlineConfig(Context) */
	public static void e(Context context) {
	}
}
