/*
 * Drives the app under Robolectric against a stub shop server, covering the flows around the home
 * screen: the version check and upgrade download, push notifications and their taps, error and
 * crash reporting, the campaign web page and its script bridge, the scan button, browse history
 * and the cart badge. setUp and tearDown share the server, the application and the saved release,
 * and both reset cookies, sign-in state and the cart count, so each test starts as a new visitor.
 * Many steps finish asynchronously, so tests poll with AppDriver.waitFor and a timeout instead of
 * asserting right away.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.ActionActivity;
import com.ixmeren.emall.app.android.activity.BrowseRecordActivity;
import com.ixmeren.emall.app.android.activity.LoadingActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.crash.CrashHandler;
import com.ixmeren.emall.app.android.service.AppUpgradeService;
import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.AroundHome;
import stubserver.Passport;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** Around the home screen: update, push, error log, campaign page, scan, cart badge, browse history. */
@RunWith(RobolectricTestRunner.class)
public class AroundHomeTest {

	/**
	 * The stub server shared with AppDriver; tests change its catalogue and failure rules, and
	 * tearDown puts them back.
	 */
	private ShopServer server;
	private Application app;
	/**
	 * The release the server had before the test, saved so that a test can swap in a newer one and
	 * tearDown can restore it.
	 */
	private Catalogue.Release release;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.server();
		app = RuntimeEnvironment.getApplication();
		release = server.catalogue.release;
		// One version check runs at a time per process; a check an earlier test left unfinished would block the next.
		java.lang.reflect.Field task = com.ixmeren.emall.app.android.http.RequestManager.class.getDeclaredField("versionCheckTask");
		task.setAccessible(true);
		// set with a null receiver writes the static field, so no instance is needed;
		// setAccessible(true) lets the test write it despite its access modifier.
		task.set(null, null);
		// A new visitor: no cart cookie, no signed-in user, no count.
		com.ixmeren.emall.app.android.http.HttpHelper.getHttpClient(app).getCookieStore().clear();
		// Both the HTTP client's cookie store and CookieUtil's list are cleared, because either
		// one could otherwise carry a cookie into this test.
		CookieUtil.getCookies().clear();
		AppConfig.isLoggedIn = false;
		// The count starts at zero so that badge checks, such as the campaign page showing 0 and
		// then 1, begin from a known value.
		AppConfig.setCartCount(0);
	}

	@After
	public void tearDown() {
		// Undoes the server changes the test made, restores the saved release and closes every
		// activity AppDriver opened; the static sign-in and cart state are then cleared again.
		server.recover();
		server.catalogue.release = release;
		AppDriver.closeAll();
		CookieUtil.getCookies().clear();
		AppConfig.isLoggedIn = false;
		AppConfig.setCartCount(0);
	}

	/**
	 * Reads a dialog's text view as a plain string; this throws ClassCastException if the id is
	 * not a TextView and NullPointerException if the dialog has no such view.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * The full upgrade path: a release with versionCode 3 on the server makes MainActivity show
	 * the what's-new dialog, and confirming it starts AppUpgradeService. The test then runs the
	 * service itself so it can check the download, the progress notification and the install
	 * intent.
	 */
	@Test
	public void aNewerReleaseAtStartIsOfferedDownloadedAndInstalled() {
		Catalogue.Release newer = new Catalogue.Release();
		newer.versionCode = 3;
		newer.versionName = "1.2.0";
		newer.desc = "新增扫码";
		server.catalogue.release = newer;

		// The needCheck extra makes MainActivity run the version check when it opens.
		AppDriver.open(new Intent(app, MainActivity.class).putExtra("needCheck", true));
		// The offer dialog appears only after the check response arrives, so the test polls for up
		// to ten seconds.
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string._whats_new), text(offer, R.id.dialog_title));
		assertEquals("新增扫码", text(offer, R.id.dilog_message));
		offer.findViewById(R.id.dialog_bt_ok).performClick();
		// One-element arrays let the lambdas passed to waitFor store what they find, because
		// captured locals must be effectively final.
		Intent[] start = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null, 5000));
		// The service learns which release to fetch from this extra, which has to equal the
		// server's versionCode 3.
		assertEquals(3, start[0].getIntExtra("versionCode", 0));

		// The installed app and the release are signed alike. Android's archive parser needs native zip
		// code that Robolectric lacks, so the package manager is told what the downloaded file holds.
		PackageManager pm = app.getPackageManager();
		Signature key = new Signature("3082");
		// The same signature goes on the installed package's info, so the installed app and the
		// archive compare as signed alike.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		// This path has to match where the service saves the download, named from versionName
		// 1.2.0; the package manager answers only for this exact path.
		File apk = new File(CacheUtil.getCacheBasePath(), "download/mlw-android-1.2.0.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.versionCode = 3;
		archive.signatures = new Signature[] { key };
		// With the same package name, versionCode 3 and the same signature, the service goes on to
		// install; the next test leaves this unset and gets the not-the-release toast instead.
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);

		// startCommand passes flags 0 and start id 1; the download continues in the background, so
		// the install intent is polled for below.
		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, start[0]).create().startCommand(0, 1).get();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification progress = shadowOf(notifications).getNotification(AppUpgradeService.NOTIFICATION_ID);
		assertNotNull(progress);
		assertEquals("开始下载", progress.tickerText);
		// The progress notification's tap intent leads back to a service, not an activity.
		assertTrue(shadowOf(progress.contentIntent).isServiceIntent());

		Intent[] install = new Intent[1];
		assertTrue(AppDriver.waitFor(() -> (install[0] = shadowOf(service).getNextStartedActivity()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertTrue(apk.length() > 0);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		// By the time the install intent is seen, the service has removed its progress
		// notification and none remain.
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
		// The earlier download is deleted before the second start, so the second run cannot find
		// the file the first run saved.
		new File(CacheUtil.getCacheBasePath(), "download/mlw-android-1.2.1.apk").delete();
		// A new service instance with start id 2 repeats the download against the failing address.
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

	private static com.umeng.message.a.a message(int builder, String title, String text) {
		com.umeng.message.a.a message = new com.umeng.message.a.a();
		message.x = builder;
		message.k = title;
		message.l = text;
		return message;
	}

	/** Pushes the message and returns the notification it posts. */
	private android.app.Notification posted(com.umeng.message.a.a message) {
		// Returns the first notification the manager holds, so a notification left from earlier in
		// the same test would be returned instead of the new one.
		PushAgent.getInstance(app).deliver(app, message);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	/** Pushes the winter sale campaign and returns the notification it posts. */
	private android.app.Notification pushedSale() {
		com.umeng.message.a.a sale = message(1, "冬季特卖", "全场五折");
		// These two extras are what the campaign page later receives as intent extras after the
		// notification is tapped.
		sale.extra.put("actName", "冬季特卖");
		sale.extra.put("actUrl", "http://www.shop.example/act/winter");
		return posted(sale);
	}

	/** Taps the notification: the app's launcher screen opens and starts the campaign page, whose intent this returns. */
	private Intent tapped(android.app.Notification shown) throws Exception {
		// Sending the content intent starts LoadingActivity first; opening that activity is what
		// starts ActionActivity, so the campaign intent is read from the opened launcher screen
		// and not from the application.
		shown.contentIntent.send();
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
		Intent campaign = shadowOf((android.app.Activity) AppDriver.open(launch)).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), campaign.getComponent().getClassName());
		return campaign;
	}

	@Test
	public void pushShowsItsNotificationWhoseTapOpensTheCampaignAndACustomMessageShowsItsText() throws Exception {
		android.app.Notification shown = pushedSale();
		// Inflating the notification's custom RemoteViews makes its title and text views readable.
		android.view.View view = shown.contentView.apply(app, null);
		assertEquals(R.layout.notification_view, shown.contentView.getLayoutId());
		assertEquals("冬季特卖", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("全场五折", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

		assertEquals("http://www.shop.example/act/winter", tapped(shown).getStringExtra("actUrl"));

		// A message whose displayType is custom is answered with a toast of its string, which
		// appears only after the main looper is idled.
		com.umeng.message.a.a custom = message(0, null, null);
		custom.displayType = "custom";
		custom.r = "今晚八点秒杀";
		PushAgent.getInstance(app).deliver(app, custom);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("今晚八点秒杀", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backingOutOfAPushedCampaignOpensTheHomeScreen() throws Exception {
		// The push starts the app's process: no home screen has run yet.
		MainActivity.isRunning = false;
		ActionActivity page = AppDriver.open(tapped(pushedSale()));
		// Backing out of a campaign page opened by push, while isRunning is false, starts
		// MainActivity.
		page.findViewById(R.id.action_iv_back).performClick();
		Intent next = AppDriver.nextStarted(page, 2000);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tappingANotificationWithACustomActionHandsItToTheAppsHandler() throws Exception {
		com.umeng.message.a.a coupon = message(0, "优惠券", "点击领取");
		// go_custom as the after-open action makes the tap go to the app's handler, which shows
		// the message's string as a toast once the looper runs.
		coupon.afterOpen = "go_custom";
		coupon.r = "满99减10优惠券已到账";
		posted(coupon).contentIntent.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("满99减10优惠券已到账", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePushSettingTurnsPushOffAndOn() {
		SettingsActivity settings = AppDriver.open(new Intent(app, SettingsActivity.class));
		CheckBox push = AppDriver.shown(settings.getWindow().getDecorView(), CheckBox.class).get(0);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first click turns push off and stores false under the push key of the push
		// preferences, and a delivered message then posts nothing.
		push.performClick();
		assertEquals(false, app.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("push", true));
		PushAgent.getInstance(app).deliver(app, message(0, "上新", "新品到货"));
		assertEquals(0, shadowOf(notifications).size());

		// A second click turns push back on, and the same message now posts exactly one
		// notification with its title.
		push.performClick();
		PushAgent.getInstance(app).deliver(app, message(0, "上新", "新品到货"));
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("上新", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
	}

	@Test
	public void anErrorIsReportedToTheServersLog() {
		// A 200 response that holds HTML instead of JSON makes the version check fail to parse;
		// the app sends a report to the server's log and shows a server-busy toast.
		server.failWith("/load/checkUpdate", 200, "<html>busy</html>");
		// Counted before settings opens, so only reports from this check are examined even if
		// earlier tests left entries in the static list.
		int before = AroundHome.reports.size();
		SettingsActivity settings = AppDriver.open(new Intent(app, SettingsActivity.class));
		ListView list = AppDriver.shown(settings.getWindow().getDecorView(), ListView.class).get(0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(AppDriver.waitFor(() -> AroundHome.reports.size() > before, 10000));
		java.util.Map<String, String> report = AroundHome.reports.get(before);
		assertTrue(report.get("message").endsWith("parseJson error"));
		assertTrue(report.get("stackTrace"), report.get("stackTrace").contains("Exception"));
		assertTrue(AppDriver.waitFor(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void aCrashIsWrittenToTheErrorLogThenHandedOn() throws Exception {
		// The app installs CrashHandler as the default handler when it starts.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// The system's own handler, in place before the app starts, ends the app.
		Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		// Calling init again makes CrashHandler take the recorder above as the handler it passes
		// crashes on to, so the crash reaches the test instead of ending the process.
		CrashHandler.getInstance().init(app);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// join with a timeout bounds the wait, and the handler runs on the crashing thread before
		// that thread ends.
		crashing.join(10000);
		assertEquals("boom", handedOn[0].getMessage());
		// The error log file is named after today's date, so the test reads the file for the day
		// it runs.
		File log = new File(android.os.Environment.getExternalStorageDirectory(), "ixmeren/.log/error/ErrorLog-"
				+ new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + ".txt");
		assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: boom"));
	}

	@Test
	public void theHomeBannersCampaignOpensItsPage() {
		MainActivity main = CategoryTabTest.openHome();
		// Banner 6 opens ActionActivity, whose web view loads the address the stub catalogue
		// builds from its startup picture, with 720.jpg appended.
		CategoryTabTest.tapBanner(main, 6);
		ActionActivity page = AppDriver.open(AppDriver.nextStarted(main, 5000));
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.action_web);
		assertEquals(Catalogue.pictureUrl(server.catalogue.startup.picture) + "720.jpg", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theCampaignPageShowsItsPageAndAnswersItsScript() {
		// Opened directly with actName and actUrl extras, the page shows the title, loads the
		// address and shows a cart badge of 0 left by setUp.
		Intent open = new Intent(app, ActionActivity.class).putExtra("actName", "冬季特卖").putExtra("actUrl", "http://www.shop.example/act/winter");
		ActionActivity page = AppDriver.open(open);
		assertEquals("冬季特卖", ((TextView) page.findViewById(R.id.action_tv_title)).getText().toString());
		android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.action_web);
		assertEquals("http://www.shop.example/act/winter", shadowOf(web).getLastLoadedUrl());
		TextView badge = (TextView) page.findViewById(R.id.tv_cart_count);
		assertTrue(badge.isShown());
		assertEquals("0", badge.getText().toString());

		// The page's script calls the object registered as "android".
		ActionActivity bridge = (ActionActivity) shadowOf(web).getJavascriptInterface("android");
		// An id of 0 is rejected with a toast before the real product id is tried.
		bridge.getProduct(0);
		assertEquals("无效的商品id : 0", ShadowToast.getTextOfLatestToast());
		Catalogue.Product product = server.catalogue.products.get(0);
		bridge.getProduct(product.id);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(product.id, detail.getIntExtra("proId", 0));
		// toSpecialField opens another ActionActivity with the given name and address as its
		// extras.
		bridge.toSpecialField("春季上新", "http://www.shop.example/act/spring");
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("春季上新", next.getStringExtra("actName"));
		assertEquals("http://www.shop.example/act/spring", next.getStringExtra("actUrl"));

		// addCart goes through the server, so the badge reaches 1 only when the response arrives,
		// starting from the 0 shown above.
		bridge.addCart(product.id);
		assertTrue(AppDriver.waitFor(() -> "1".equals(badge.getText().toString()), 10000));
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.lay_cart_tag).performClick();
		assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aScanFromTheHomeTabOpensItsTextOnTheCampaignPageAndACancelledOneDoesNothing() {
		MainActivity main = AppDriver.open(new Intent(app, MainActivity.class));
		// The home tab's views are not there right after opening, so the test waits for the scan
		// button before clicking it.
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.index_scan) != null, 10000));
		main.findViewById(R.id.index_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// The text of a successful scan becomes the campaign page's actUrl.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://www.shop.example/act/qr"));
		Intent campaign = shadowOf(main).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), campaign.getComponent().getClassName());
		assertEquals("http://www.shop.example/act/qr", campaign.getStringExtra("actUrl"));

		main.findViewById(R.id.index_scan).performClick();
		scan = shadowOf(main).getNextStartedActivityForResult();
		// Clearing the started activities ensures the null checked below reflects only the
		// cancelled result.
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Collects the text of every TextView that AppDriver.shown finds under root.
	 */
	private static List<String> shownTexts(android.view.View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	@Test
	public void browseHistoryListsOpenedProductsNewestFirstAndClearingAsksThenEmptiesIt() {
		Catalogue.Product first = server.catalogue.products.get(0);
		Catalogue.Product second = server.catalogue.products.get(1);
		// Opening two products records both in browse history, and the one opened second has to
		// come first in the list.
		ProductPageTest.openProduct(ProductPageTest.productIntent(first.id));
		ProductPageTest.openProduct(ProductPageTest.productIntent(second.id));

		BrowseRecordActivity history = AppDriver.open(new Intent(app, BrowseRecordActivity.class));
		android.view.View root = history.getWindow().getDecorView();
		ListView list = AppDriver.shown(root, ListView.class).get(0);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(shownTexts(list.getAdapter().getView(0, null, list)).contains(second.name));
		assertTrue(shownTexts(list.getAdapter().getView(1, null, list)).contains(first.name));
		String empty = app.getString(R.string._browse_record_empty);
		assertTrue(!shownTexts(root).contains(empty));

		// The title bar's right button asks for confirmation; confirming empties the adapter,
		// shows the empty-history text and leaves no stored records, so getBrowseRecords returns
		// null.
		root.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定清空浏览记录吗？", text(confirm, R.id.dilog_message));
		confirm.findViewById(R.id.dialog_bt_ok).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(shownTexts(root).contains(empty));
		assertEquals(null, BrowseRecordUtil.getBrowseRecords(history));
	}

	@Test
	public void theCartTabShowsTheSignedInUsersCountEachTimeMainComesBack() {
		// A signed-in user with an empty server cart: after setup the app requests the count, and
		// with zero it keeps the badge hidden.
		Passport.Account account = server.passport.register("13900000701", null, "badge701");
		AppDriver.signIn("13900000701", "badge701");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		MainActivity main = controller.get();
		TextView badge = (TextView) main.tabBar.getItemView(2).findViewById(R.id.tv_cart_count);
		assertTrue(AppDriver.waitFor(() -> server.hits("/cart/optCartItem") > 0, 10000));
		// A condition that is never true makes waitFor just wait 500 ms, so a late response can
		// still change the badge before it is checked.
		AppDriver.waitFor(() -> false, 500);
		assertTrue(!badge.isShown());

		server.cart.ofUser(account.uid).put(server.catalogue.products.get(0).id, 3);
		int before = server.hits("/cart/optCartItem");
		// Restarting and resuming MainActivity sends exactly one more count request, and the badge
		// shows 3.
		controller.pause().stop().restart().resume();
		assertTrue(AppDriver.waitFor(() -> "3".equals(badge.getText().toString().trim()) && badge.isShown(), 10000));
		AppDriver.waitFor(() -> false, 500);
		assertEquals(before + 1, server.hits("/cart/optCartItem"));

		// Adding 97 of another product makes 100 items with the 3 already there, and the badge
		// shows that as 99+.
		server.cart.ofUser(account.uid).put(1016, 97);
		controller.pause().stop().restart().resume();
		assertTrue(AppDriver.waitFor(() -> "99+".equals(badge.getText().toString()), 10000));
		controller.pause().stop().destroy();
	}
}
