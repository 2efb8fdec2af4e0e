// Stands in for Umeng social's UMSocialService (share and third-party sign-in). There is no
// social platform here: the content to share is kept, and every share or sign-in reports that the
// user cancelled, through the listener the caller passes, unless a test's own call
// (authorizeNext) has the next sign-in authorised.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	/** The status code Umeng reports when the user cancels. */
	static final int STATUS_CANCEL = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;
	private UMImage shareImage;
	private String shareContent;
	private String appWebSite;

	UMSocialService() {
	}

	/** getConfig() */
	public SocializeConfig a() {
		return config;
	}

	/** setShareMedia(UMediaObject) */
	public void a(BaseShareContent media) {
		this.shareMedia = media;
	}

	/** setShareImage(UMImage) */
	public void a(UMImage image) {
		this.shareImage = image;
	}

	/** setShareContent(String) */
	public void a(String content) {
		this.shareContent = content;
	}

	/** setAppWebSite(String) */
	public void d(String url) {
		this.appWebSite = url;
	}

	/** setAppWebSite(SHARE_MEDIA, String) */
	public void a(g platform, String url) {
		// The platform is ignored, so this URL replaces the one kept for every platform; the
		// library keeps a separate site for each platform.
		this.appWebSite = url;
	}

	/** postShare(Context, SHARE_MEDIA, SnsPostListener): reported as cancelled. */
	public void a(Context context, g platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.a();
			listener.a(platform, STATUS_CANCEL, new m());
		}
	}

	/** openShare(Activity, SnsPostListener): no platform is picked, reported as cancelled. */
	public void a(Activity activity, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.a();
			listener.a(null, STATUS_CANCEL, new m());
		}
	}

	private static Bundle nextAuthorization;

	/** A test's own call: the next sign-in with a platform completes with these values (uid, access_token, access_secret). */
	public static void authorizeNext(Bundle values) {
		nextAuthorization = values;
	}

	/** Sign-in with a platform: reported as cancelled, or as authorised when a test said so. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		Bundle values = nextAuthorization;
		nextAuthorization = null;
		if (listener != null) {
			listener.a(platform);
			if (values != null) {
				listener.onComplete(values, platform);
			} else {
				listener.b(platform);
			}
		}
	}
}
