package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.service.AppUpgradeService;
import com.ixmeren.emall.app.android.utils.CacheUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** Around the home screen: update, push, error log, campaign page, scan, cart badge, browse history. */
@RunWith(RobolectricTestRunner.class)
public class AroundHomeTest {

	private ShopServer server;
	private Application app;
	private Catalogue.Release release;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.server();
		app = RuntimeEnvironment.getApplication();
		release = server.catalogue.release;
		// One version check runs at a time per process; a check an earlier test left unfinished would block the next.
		java.lang.reflect.Field task = com.ixmeren.emall.app.android.http.RequestManager.class.getDeclaredField("versionCheckTask");
		task.setAccessible(true);
		task.set(null, null);
	}

	@After
	public void tearDown() {
		server.recover();
		server.catalogue.release = release;
		AppDriver.closeAll();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewerReleaseAtStartIsOfferedDownloadedAndInstalled() {
		Catalogue.Release newer = new Catalogue.Release();
		newer.versionCode = 3;
		newer.versionName = "1.2.0";
		newer.desc = "新增扫码";
		server.catalogue.release = newer;

		AppDriver.open(new Intent(app, MainActivity.class).putExtra("needCheck", true));
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string._whats_new), text(offer, R.id.dialog_title));
		assertEquals("新增扫码", text(offer, R.id.dilog_message));
		offer.findViewById(R.id.dialog_bt_ok).performClick();
		Intent[] start = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null, 5000));
		assertEquals(3, start[0].getIntExtra("versionCode", 0));

		// The installed app and the release are signed alike. Android's archive parser needs native zip
		// code that Robolectric lacks, so the package manager is told what the downloaded file holds.
		PackageManager pm = app.getPackageManager();
		Signature key = new Signature("3082");
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		File apk = new File(CacheUtil.getCacheBasePath(), "download/mlw-android-1.2.0.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.versionCode = 3;
		archive.signatures = new Signature[] { key };
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);

		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, start[0]).create().startCommand(0, 1).get();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification progress = shadowOf(notifications).getNotification(AppUpgradeService.NOTIFICATION_ID);
		assertNotNull(progress);
		assertEquals("开始下载", progress.tickerText);
		assertTrue(shadowOf(progress.contentIntent).isServiceIntent());

		Intent[] install = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (install[0] = shadowOf(service).getNextStartedActivity()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertTrue(apk.length() > 0);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void aDownloadThatIsNotTheReleaseIsNotInstalled() {
		Catalogue.Release newer = new Catalogue.Release();
		newer.versionCode = 3;
		newer.versionName = "1.2.1";
		server.catalogue.release = newer;
		Intent start = new Intent(app, AppUpgradeService.class).putExtra("versionCode", 3).putExtra("versionName", "1.2.1");
		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1).get();
		assertTrue(AppDriver.waitFor(() -> "下载的apk不是最新版本，请检查或联系客服".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(null, shadowOf(service).getNextStartedActivity());

		server.failWith("/load/download/3/mlw-android.apk", 404, "");
		new File(CacheUtil.getCacheBasePath(), "download/mlw-android-1.2.1.apk").delete();
		Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 2);
		assertTrue(AppDriver.waitFor(() -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void checkingFromSettingsWithoutANewerReleaseSaysSo() {
		SettingsActivity settings = AppDriver.open(new Intent(app, SettingsActivity.class));
		ListView list = AppDriver.shown(settings.getWindow().getDecorView(), ListView.class).get(0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(AppDriver.waitFor(() -> app.getString(R.string._already_update_to_lastest_version)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
