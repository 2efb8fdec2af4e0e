/*
 * Checks MainActivity's home tab against the ShopServer catalogue: the banner, navigation blocks,
 * promoted products, pull-to-refresh, the error toast and the four tabs. Tests open MainActivity
 * with an "index" extra naming the starting tab; for the home tab they wait until its loading bar
 * stops being visible before reading views. Server request counts (hits) and injected failures
 * (failWith) let the refresh and error paths be observed. tearDown restores the server and closes
 * every activity. The texts helper flattens a view tree into strings and is reused by OrderTest
 * for dialogs.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.fragment.ProTypeFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.UcenterFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** MainActivity: the home tab's content from the server, its refresh and errors, and the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
	}

	private MainActivity openMain(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", index);
		MainActivity main = AppDriver.open(intent);
		// Only the home tab has a loading bar to wait for; other tabs are returned at once.
		if (index == 0) {
			waitForHome(main);
		}
		return main;
	}

	private static void waitForHome(MainActivity main) {
		// The bar must exist and be either GONE or INVISIBLE; while it is VISIBLE, the home data
		// are taken as still loading.
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.index_pb_loadbar) != null
				&& main.findViewById(R.id.index_pb_loadbar).getVisibility() != View.VISIBLE, 10000));
	}

	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		// The walk is depth-first in child order, so a label is followed by the texts laid out
		// after it. TextView subclasses such as Button count as text and are not searched further,
		// and other views add nothing. Visibility is not checked, so hidden text is included.
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	@Test
	public void homeShowsTheBannerNavigationBlocksAndPromotedProducts() {
		MainActivity main = openMain(0);
		Catalogue catalogue = server.catalogue;

		ViewPager banner = (ViewPager) main.findViewById(R.id.index_banner);
		assertEquals(4 + 3 + 2, banner.getAdapter().getCount());
		assertEquals(1, banner.getCurrentItem());
		// Turning a page loads its picture through the loader the application set up.
		banner.setCurrentItem(2);
		// Idling the main looper runs the page change, so getCurrentItem reads 2 afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, banner.getCurrentItem());
		int[] nav = { R.id.index_nav_1, R.id.index_nav_2, R.id.index_nav_3, R.id.index_nav_4 };
		for (int i = 0; i < 4; i++) {
			// The four navigation slots must carry the first four catalogue categories, in
			// catalogue order.
			assertEquals(catalogue.categories.get(i).name, ((TextView) main.findViewById(nav[i])).getText().toString());
		}
		List<String> blocks = texts(main.findViewById(R.id.index_ll_act_nav));
		for (Catalogue.Store store : catalogue.stores) {
			assertTrue(blocks.contains(store.name));
		}
		// The deepest discount comes first, with its price as the server wrote it.
		Catalogue.Product best = catalogue.products.get(0);
		for (Catalogue.Product p : catalogue.products) {
			// The deepest discount has the lowest price to market-price ratio; for example, 60/100
			// = 0.6 beats 80/100 = 0.8. The strict < keeps the earlier product on a tie.
			if (p.price.doubleValue() / p.marketPrice.doubleValue() < best.price.doubleValue() / best.marketPrice.doubleValue()) {
				best = p;
			}
		}
		List<String> promoted = texts(main.findViewById(R.id.index_ll_recomms));
		int at = promoted.indexOf(best.name);
		assertTrue(at >= 0);
		// The price is the text right after the name in the flattened list; toPlainString keeps
		// the scale, so 98.00 must read "¥98.00", not "¥98".
		assertEquals("¥" + best.price.toPlainString(), promoted.get(at + 1));
	}

	/** The home fragment is cached (CacheFragment) across MainActivities; the next one's banner shows its picture too. */
	@Test
	public void theBannerShowsItsPictureOnTheNextMainActivityToo() {
		// The first pass fills the cached home fragment, and closeAll makes the second pass a new
		// MainActivity that reuses it.
		for (int start = 0; start < 2; start++) {
			ViewPager banner = (ViewPager) openMain(0).findViewById(R.id.index_banner);
			assertTrue(AppDriver.waitFor(() -> ((ImageView) CategoryTabTest.current(banner)).getDrawable() != null, 3000));
			AppDriver.closeAll();
		}
	}

	@Test
	public void pullingTheHomeDownReloadsIt() {
		MainActivity main = openMain(0);
		// A baseline request count is taken so the check below sees exactly one more request.
		int before = server.hits("/ios/getIndex");
		View scroll = main.findViewById(R.id.fragment_index_sv);
		long t = SystemClock.uptimeMillis();
		// The gesture shares one down time: down at y = 10, then twelve moves from y = 60 to 1160
		// in 100-px steps, and up at 1200. That is a long downward drag on the scroll view.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1200; y += 100) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
		assertTrue(AppDriver.waitFor(() -> server.hits("/ios/getIndex") == before + 1, 10000));
		// After the reload, the loading bar must hide again.
		waitForHome(main);
	}

	@Test
	public void aServerErrorEndsTheSpinnerWithItsToast() {
		// The status is 200 but the body is HTML, so the failure lies in the reply's content, not
		// its HTTP code.
		server.failWith("/ios/getIndex", 200, "<html>error</html>");
		MainActivity main = openMain(0);
		assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		// After the error, the content area is still shown rather than left hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_index_sv).getVisibility());
	}

	@Test
	public void eachTabOpensItsScreenAndBackOnHomeAsksToQuit() {
		MainActivity main = openMain(0);
		// onKeyDown is called directly with a back key; on the home tab it must raise the quit
		// dialog, whose text is checked through the flattened dialog window.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		assertTrue(texts(quit.getWindow().getDecorView()).contains(main.getString(R.string._quit_confirm)));
		quit.dismiss();

		main.tabBar.selectItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Tab fragments are tagged by their index as a string; idling commits the fragment
		// transaction before the lookup.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof ProTypeFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
		main.tabBar.selectItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("3") instanceof UcenterFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isVisible());
		main.tabBar.selectItem(2);
		// Tab 2 hosts no fragment: selecting it starts CartActivity instead.
		assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theIndexExtraSelectsItsTab() {
		// No waiting for home is done here; the "index" extra alone must select tab 3.
		MainActivity main = openMain(3);
		assertEquals(3, main.tabBar.getSelectedIndex());
	}
}
