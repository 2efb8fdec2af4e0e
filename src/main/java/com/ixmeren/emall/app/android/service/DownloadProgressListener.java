/*
 * Mirrors download progress in the upgrade service's notification. When the transfer ends, it
 * validates the file and either asks the service's handler to install it or posts a toast saying
 * the package is not the expected version.
 */
package com.ixmeren.emall.app.android.service;

import android.app.Notification;
import android.os.Message;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.DownloadUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class DownloadProgressListener implements DownloadUtil.DownloadListener {
	final AppUpgradeService service;

	DownloadProgressListener(AppUpgradeService service) {
		this.service = service;
	}

	@Override
	public void downloading(int progress) {
		// Progress is treated as a percentage out of 100: 37 sets the bar to 37 and the text to
		// "37%".
		service.notification.contentView.setProgressBar(R.id.upgrade_progressbar, 100, progress, false);
		service.notification.contentView.setTextViewText(R.id.upgrade_progresstext, progress + "%");
		service.notificationManager.notify(AppUpgradeService.NOTIFICATION_ID, service.notification);
	}

	@Override
	public void downloaded() {
		// Hides the progress block and re-posts the notification with the default sound to signal
		// completion.
		service.notification.contentView.setViewVisibility(R.id.upgrade_progressblock, View.GONE);
		service.notification.defaults = Notification.DEFAULT_SOUND;
		service.notification.contentIntent = service.pendingIntent;
		service.notification.contentView.setTextViewText(R.id.upgrade_progresstext, "下载完成。");
		service.notificationManager.notify(AppUpgradeService.NOTIFICATION_ID, service.notification);

		if (service.apkFile.exists() && service.apkFile.isFile()) {
			if (service.isApkValid(service.apkFile.getPath())) {
				Message msg = service.handler.obtainMessage();
				msg.what = 0;
				service.handler.sendMessage(msg);
			} else {
				// This callback runs on the worker thread started by CheckApkRunnable, which has
				// no looper. The toast is posted to the service's main-thread handler.
				service.handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.toast2_bottom(service, "下载的apk不是最新版本，请检查或联系客服");
					}
				});
			}
		}
		// Cancelled whether or not the file passed validation, and also when the file is missing.
		service.notificationManager.cancel(AppUpgradeService.NOTIFICATION_ID);
	}

}
