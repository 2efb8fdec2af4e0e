/*
 * Downloads and installs an app upgrade for the version code and name passed in the start intent.
 * onStartCommand builds the download URL and target file. If a matching package is already in the
 * download folder, it installs that at once; otherwise it shows a progress notification and hands
 * off to CheckApkRunnable on a new thread. That runnable validates the file or downloads it.
 * DownloadProgressListener updates the shared notification fields and reports through the handler,
 * whose messages toast and then install or cancel the notification.
 */
package com.ixmeren.emall.app.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.DownloadUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpgradeService extends Service {
	/**
	 * Shared with DownloadProgressListener so that progress updates replace this notification
	 * instead of adding new ones.
	 */
	public static final int NOTIFICATION_ID = 100;

	/**
	 * Message codes read by UpgradeHandler; DownloadProgressListener sends the literal 0 for
	 * success.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = -1;

	private String versionName;

	private String downloadUrl;
	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;

	/**
	 * Compared with the archive's version code in isApkValid, so a stored file built for another
	 * version is rejected.
	 */
	public int versionCode;

	private File downloadDir = null;
	File apkFile = null;

	/**
	 * Created while the service is constructed on the main thread, so the handler binds to the
	 * main looper and its messages run there.
	 */
	Handler handler = new UpgradeHandler(this);

	/**
	 * The listener writes directly to this service's notification, notificationManager,
	 * pendingIntent, apkFile and handler fields.
	 */
	private DownloadUtil.DownloadListener downloadListener = new DownloadProgressListener(this);

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		versionCode = intent.getIntExtra("versionCode", 0);
		versionName = intent.getStringExtra("versionName");
		// A missing extra reads as 0, so a start without a version code does nothing.
		if (versionCode == 0) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Example: version code 42 and name 2.1 give APP_HOST +
		// "/load/download/42/mlw-android.apk", saved as download/mlw-android-2.1.apk.
		downloadUrl = AppConfig.APP_HOST + "/load/download/" + versionCode + "/mlw-android.apk";
		downloadDir = new File(CacheUtil.getCacheBasePath(), "download");

		if (downloadDir.exists()) {
			apkFile = new File(downloadDir, "mlw-android-" + versionName + ".apk");
			// Fast path: a valid stored package is installed without any notification, and the
			// service stops itself.
			if (apkFile.exists() && apkFile.isFile() && isApkValid(apkFile.getPath())) {
				installApk(apkFile);
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		RemoteViews contentView = new RemoteViews(getApplication().getPackageName(), R.layout.upgrade_notification);
		notification.contentView = contentView;
		Intent nullintent = new Intent();
		nullintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		nullintent.setClass(getApplication().getApplicationContext(), AppUpgradeService.class);
		pendingIntent = PendingIntent.getService(AppUpgradeService.this, R.string.app_name, nullintent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.icon = R.drawable.icon;
		notification.tickerText = "开始下载";
		notification.contentIntent = pendingIntent;
		notification.contentView.setProgressBar(R.id.upgrade_progressbar, 100, 0, false);
		notification.contentView.setTextViewText(R.id.upgrade_progresstext, "0%");
		// Cancelling first drops any notification left by an earlier run before the 0% one is
		// posted.
		notificationManager.cancel(NOTIFICATION_ID);
		notificationManager.notify(NOTIFICATION_ID, notification);

		// Checking and downloading run off the main thread, so onStartCommand returns at once.
		new Thread(new CheckApkRunnable()).start();
		return super.onStartCommand(intent, flags, startId);
	}

	class CheckApkRunnable implements Runnable {

		@Override
		public void run() {
			// Rebuilds the folder and file here so the runnable does not depend on the fast-path
			// branch having set apkFile; if mkdirs fails, the attempt ends silently.
			if (downloadDir == null) {
				downloadDir = new File(CacheUtil.getCacheBasePath(), "download");
			}
			if (!downloadDir.exists() && !downloadDir.mkdirs()) {
				return;
			}
			apkFile = new File(downloadDir, "mlw-android-" + versionName + ".apk");

			// A missing file and a file that fails isApkValid both lead to a fresh download to the
			// same path.
			if (!apkFile.exists() || !apkFile.isFile()) {
				startDownload();
			} else if (isApkValid(apkFile.getPath())) {
				installApk(apkFile);
			} else {
				startDownload();
			}
		}

	}

	/**
	 * Returns true only when the archive parses, its version code equals versionCode, its package
	 * name is this app's, and its signatures match the installed app's; any exception is logged
	 * and counts as invalid.
	 */
	public boolean isApkValid(String apkFilePath) {
		boolean apkFileIsValid = false;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
			if (packageInfo != null && packageInfo.versionCode == versionCode
					&& getPackageName().equals(packageInfo.packageName)) {
				PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(),
						PackageManager.GET_SIGNATURES);
				if (hasSameSignatures(packageInfo.signatures, installedInfo.signatures)) {
					apkFileIsValid = true;
				}
			}
		} catch (Exception e) {
			Log.e("appUpgradeService", "checkApkFile error", e);
		}
		return apkFileIsValid;
	}

	/**
	 * Compares signatures as sets, so order does not matter: archived [A, B] and installed [B, A]
	 * match. Null, empty or different-length arrays are rejected before the sets are built.
	 */
	private static boolean hasSameSignatures(Signature[] archived, Signature[] installed) {
		if (archived == null || installed == null || archived.length == 0 || archived.length != installed.length) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(archived)).equals(new HashSet<Signature>(Arrays.asList(installed)));
	}

	public void startDownload() {
		try {
			// Any exception thrown here sends MSG_FAILURE, which toasts a network error and
			// cancels the notification.
			DownloadUtil.download(downloadUrl, apkFile, false, downloadListener);
		} catch (Exception e) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_FAILURE;
			handler.sendMessage(msg);
			Log.e(AppUpgradeService.class.getSimpleName(), "download apk error", e);
		}
	}

	public void installApk(File apkFile) {
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because a service has no activity task to start the installer into.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Holds the service weakly so that queued messages do not keep a destroyed service alive.
	 */
	static class UpgradeHandler extends Handler {
		WeakReference<AppUpgradeService> serviceRef = null;

		public UpgradeHandler(AppUpgradeService service) {
			serviceRef = new WeakReference<AppUpgradeService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			final AppUpgradeService service = this.serviceRef.get();
			switch (msg.what) {
			case MSG_SUCCESS:
				ToastUtil.toastInCenter(service.getApplicationContext(), "下载完成");
				service.installApk(service.apkFile);
				break;
			case MSG_FAILURE:
				ToastUtil.toastInCenter(service.getApplicationContext(), "下载失败，请检查网络");
				service.notificationManager.cancel(NOTIFICATION_ID);
				break;
			}
		}
	}
}
