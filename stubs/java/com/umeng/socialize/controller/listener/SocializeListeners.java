// Stands in for Umeng social's SocializeListeners (share and sign-in callbacks).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

public class SocializeListeners {

	public interface SnsPostListener {

		/** onStart() */
		void a();

		/** onComplete(SHARE_MEDIA, int statusCode, SocializeEntity) */
		void a(g platform, int eCode, m entity);
	}

	public interface UMAuthListener {

		/** onStart(SHARE_MEDIA) */
		void a(SHARE_MEDIA platform);

		void onError(com.umeng.socialize.a.a e, SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		/** onCancel(SHARE_MEDIA) */
		void b(SHARE_MEDIA platform);
	}
}
