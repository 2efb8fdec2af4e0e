/*
 * Drives the app's start under Robolectric against the stub shop server and checks where the
 * loading screen hands off: to the main screen, to a deep-linked action page, to the guide, or to
 * a no-network dialog first. Tests seed or read the base_settings preferences and wait on
 * AppDriver for the next started screen. setUp keeps the catalogue's start-up campaign and
 * tearDown puts it back, recovers the server and closes all screens, so a test may change these
 * without affecting the next one.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ixmeren.emall.app.android.activity.ActionActivity;
import com.ixmeren.emall.app.android.activity.GuideActivity;
import com.ixmeren.emall.app.android.activity.LoadingActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** The start: splash, start-up data, guide, and the no-network dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ShopServer server;
	/**
	 * The start-up campaign as it was before the test; one test replaces it, so tearDown restores
	 * this one.
	 */
	private Catalogue.Campaign campaign;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = AppDriver.server();
		campaign = server.catalogue.startup;
		// The same preferences the loading screen writes verCode, picUrl and imgPath into; tests
		// seed and read them directly.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("base_settings", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.recover();
		server.catalogue.startup = campaign;
		AppDriver.closeAll();
	}

	private LoadingActivity launch() {
		// setup() runs create, start, resume and visible, so the splash logic has already begun
		// when this returns.
		return Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	@Test
	public void splashThenMainWithItsTabsAndHome() {
		// A stored verCode of 2 makes the launch skip the guide; the guide test shows a first run
		// stores exactly 2.
		prefs.edit().putInt("verCode", 2).commit();
		LoadingActivity loading = launch();
		// The hand-off happens later than launch, so this waits up to 10000 ms for the next
		// started screen.
		Intent next = AppDriver.nextStarted(loading, 10000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		MainActivity main = AppDriver.open(next);
		String[] titles = main.getResources().getStringArray(R.array.index_tab);
		assertEquals(4, titles.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], main.tabBar.getItem(i).normalText);
			assertNotNull(main.tabBar.getItem(i).normalIcon);
		}
		assertEquals(0, main.tabBar.getSelectedIndex());
		// The home tab's fragment is found under the tag "0", the index of the selected tab.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
	}

	@Test
	public void aDeepLinkOpensOnlyTheActionPage() {
		Intent link = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
				.putExtra("actName", "冬季特卖").putExtra("actUrl", "http://www.shop.example/act/winter");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();
		// The deep link starts the action page during setup itself, so it is read at once without
		// waiting.
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.shop.example/act/winter", next.getStringExtra("actUrl"));
		assertTrue(loading.isFinishing());
		// Nothing more starts within 3000 ms: the deep link replaces the usual hand-off rather
		// than adding to it.
		assertTrue(AppDriver.nextStarted(loading, 3000) == null);
	}

	@Test
	public void firstRunOfANewVersionShowsTheGuideOnce() {
		// Nothing is seeded here, so verCode reads as its default 1 and the launch takes the
		// first-run path.
		LoadingActivity loading = launch();
		Intent next = AppDriver.nextStarted(loading, 10000);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, prefs.getInt("verCode", 1));

		GuideActivity guide = AppDriver.open(next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The enter button has id 1000, set in code rather than from R.id, and shows up only after
		// the last page is shown, hence the wait.
		pager.setCurrentItem(2, false);
		AppDriver.waitFor(() -> guide.findViewById(1000) != null, 2000);
		guide.findViewById(1000).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A second launch, now with verCode 2 stored, goes straight to the main screen.
		Intent again = AppDriver.nextStarted(launch(), 10000);
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
	}

	@Test
	public void startUpDataIsFetchedOnceADayAndItsPictureShownOnTheNextStart() {
		SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH");
		Catalogue.Campaign now = new Catalogue.Campaign();
		now.picture = "campaign/now";
		// The window runs from an hour ago to a day ahead at hour precision, so the current time
		// is inside it whatever hour the test runs.
		now.startTime = hour.format(new Date(System.currentTimeMillis() - 3600000L));
		now.endTime = hour.format(new Date(System.currentTimeMillis() + 86400000L));
		server.catalogue.startup = now;
		// Hits are counted from this baseline because earlier launches may already have made the
		// request.
		int before = server.hits("/cms/getStartUpData");

		AppDriver.nextStarted(launch(), 10000);
		// Waiting for imgPath gives the background fetch and picture download time to finish
		// before hits are counted.
		assertTrue(AppDriver.waitFor(() -> prefs.getString("imgPath", null) != null, 10000));
		assertEquals(before + 1, server.hits("/cms/getStartUpData"));
		assertEquals(Catalogue.pictureUrl("campaign/now"), prefs.getString("picUrl", null));

		LoadingActivity second = launch();
		// A second launch on the same day makes no new request, so the count stays at before + 1.
		assertEquals(before + 1, server.hits("/cms/getStartUpData"));
		// Bitmaps are compared by width and height, which checks the splash shows the picture
		// decoded from the imgPath file.
		Bitmap shown = ((BitmapDrawable) splash(second).getDrawable()).getBitmap();
		Bitmap file = BitmapFactory.decodeFile(prefs.getString("imgPath", null));
		assertEquals(file.getWidth(), shown.getWidth());
		assertEquals(file.getHeight(), shown.getHeight());
	}

	private static ImageView splash(LoadingActivity activity) {
		return (ImageView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startUpDataFailureShowsItsToast() {
		// An error status of 500 with an empty body makes the start-up fetch fail.
		server.failWith("/cms/getStartUpData", 500, "");
		LoadingActivity loading = launch();
		AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The failure shows the toast but the launch still moves on to a next screen.
		assertNotNull(AppDriver.nextStarted(loading, 10000));
	}

	@Test
	public void withoutNetworkTheDialogLetsTheUserGoOn() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the no-connectivity state the loading screen checks.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoadingActivity loading = launch();
		DialogFragment dialog = (DialogFragment) loading.getSupportFragmentManager().findFragmentByTag("dialog");
		assertNotNull(dialog);
		assertTrue(AppDriver.nextStarted(loading, 3000) == null);

		dialog.getDialog().findViewById(R.id.fragment_netsetting_bt_setting).performClick();
		// The settings button opens the system wireless settings, and the dialog stays open, so
		// cancel can still be tapped.
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(loading).getNextStartedActivity().getAction());
		dialog.getDialog().findViewById(R.id.fragment_netsetting_bt_cancel).performClick();
		assertNotNull(AppDriver.nextStarted(loading, 10000));
	}
}
