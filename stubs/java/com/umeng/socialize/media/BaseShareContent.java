// Stands in for Umeng social's BaseShareContent: what is shared to one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	String title;
	String text;
	UMImage image;
	String targetUrl;

	/** setTitle(String) */
	public void d(String title) {
		this.title = title;
	}

	/** setShareContent(String) */
	public void a(String text) {
		this.text = text;
	}

	/** setShareImage(UMImage) */
	public void a(UMImage image) {
		this.image = image;
	}

	/** setTargetUrl(String) */
	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
