/*
 * Drives MainActivity's second tab (index 1) in Robolectric against the ShopServer catalogue,
 * reached either by selecting the tab or by tapping home-banner items. Each test opens screens
 * through AppDriver and uses waitFor to poll the view tree until server-fed text appears. It then
 * compares what is drawn with lists built from server.catalogue, sorted the way the screen should
 * sort them. Banner items 4 and 5 lead into the store and country pavilions, which this tab then
 * hosts. tearDown restores the server and closes every activity, so no test depends on another's
 * state. HomeTest reuses the static helpers openHome, current and tapBanner.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.utils.SearchUtil;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.callbackbeans.FallItemVo;
import com.ixmeren.emall.app.android.view.NationFallWaterFlow;
import com.ixmeren.emall.app.android.view.NationView;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.StoreName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** Tab 1 of MainActivity: the categories and their products, the search box, and the store and country pavilions. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

	private ShopServer server;

	@Before
	public void setUp() {
		// The shared server from AppDriver; tests read server.catalogue to compute every expected
		// list, so expectations follow whatever the catalogue holds.
		server = AppDriver.server();
	}

	@After
	public void tearDown() {
		// recover clears changes a test made to the server, and closeAll ends every activity, so
		// the next test starts from a fresh MainActivity.
		server.recover();
		AppDriver.closeAll();
	}

	private MainActivity openCategoryTab() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Selecting index 1 switches tabs; the search box showing up is taken as the sign that the
		// tab's views exist, polled for up to 5000 ms.
		main.tabBar.selectItem(1);
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.product_search) != null, 5000));
		return main;
	}

	private static View root(MainActivity main) {
		// The decor view is the whole window, so text searches cover every view the activity
		// shows, not just one fragment.
		return main.getWindow().getDecorView();
	}

	@Test
	public void aCategoryListsItsSubCategoriesWhoseProductsOpenInTheResults() {
		MainActivity main = openCategoryTab();
		// Before any tap, the subcategories listed are those shown with 母婴用品, so 纸尿裤 and 喂养用品 are
		// present and must disappear once 美妆护肤 is chosen.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(main)).containsAll(List.of("母婴用品", "美妆护肤", "纸尿裤", "喂养用品")), 10000));
		Screen.tap(root(main), "美妆护肤");
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(main)).containsAll(List.of("面部护理", "面膜"))
				&& !Screen.texts(root(main)).contains("纸尿裤"), 10000));
		Screen.tap(root(main), "面膜");
		// nextStarted only returns the intent the tap started; Robolectric does not launch it, so
		// the results screen is opened by hand on the next lines.
		Intent results = AppDriver.nextStarted(main, 5000);
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		SearchResultActivity screen = AppDriver.open(results);
		View shown = screen.getWindow().getDecorView();
		assertTrue(AppDriver.waitFor(() -> Screen.texts(shown).containsAll(List.of("玻尿酸面膜 10片", "防晒霜 SPF50 60ml")), 10000));
		// Only the tapped subcategory's products may appear, so 保湿面霜 50g must be absent even
		// though it is in the same catalogue.
		assertFalse(Screen.texts(shown).contains("保湿面霜 50g"));
	}

	@Test
	public void theSearchBoxSearchesTheTypedKeyword() {
		MainActivity main = openCategoryTab();
		Screen.<android.widget.EditText>byId(root(main), R.id.product_search).setText("奶粉");
		root(main).findViewById(R.id.go_search).performClick();
		Intent results = AppDriver.nextStarted(main, 5000);
		// The typed text must arrive unchanged in the "keyword" extra of the started intent.
		assertEquals("奶粉", results.getStringExtra("keyword"));
	}

	/** The products whose cards the pavilion's waterfall draws with a size, in its order. */
	private static List<String> cards(MainActivity main) {
		// Results follow the adapter's order, not screen position: each flow's items are walked by
		// index and kept only if Screen.drawn lists their name. A card the adapter holds but has
		// not drawn is left out, so the size checks elsewhere count drawn cards only.
		List<String> names = new ArrayList<String>();
		for (NationFallWaterFlow flow : AppDriver.shown(root(main), NationFallWaterFlow.class)) {
			List<String> drawn = Screen.drawn(flow);
			for (int i = 0; i < flow.getAdapter().getCount(); i++) {
				String name = ((FallItemVo) flow.getAdapter().getItem(i)).getProName();
				if (drawn.contains(name)) {
					names.add(name);
				}
			}
		}
		return names;
	}

	private List<String> names(List<Catalogue.Product> products, Comparator<Catalogue.Product> order) {
		List<String> names = new ArrayList<String>();
		// Sorting happens on a stream, so the catalogue list itself is never reordered;
		// Stream.sorted is stable, so products that compare equal keep their catalogue order.
		products.stream().sorted(order).forEach(p -> names.add(p.name));
		return names;
	}

	/** The home page, with the server's banner. */
	static MainActivity openHome() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The banner pager having an adapter is taken as the home page being filled, and tapBanner
		// depends on that adapter.
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.index_banner) != null
				&& ((ViewPager) main.findViewById(R.id.index_banner)).getAdapter() != null, 10000));
		return main;
	}

	/** The page a pager shows. */
	static View current(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager lays page n at left n × width, so the shown page is the child whose left
			// edge equals scrollX. For example, with a 480-px width on item 2, the scroll is 960
			// and the child at left 960 matches. If no child lines up, such as during a scroll,
			// the test fails.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/**
	 * Turns the home banner to the server's flash item i and taps its picture, then turns it back to the first: the
	 * home fragment is cached (CacheFragment) for the next test's MainActivity.
	 */
	static void tapBanner(MainActivity main, int i) {
		ViewPager banner = (ViewPager) main.findViewById(R.id.index_banner);
		// The banner starts on page 1 (HomeTest checks this), so flash item i sits on page i + 1;
		// tapBanner(main, 4) turns to page 5 without animating.
		banner.setCurrentItem(i + 1, false);
		// Idling the main looper lets the jump lay out and settle, so current() can match a child
		// against scrollX before the click.
		shadowOf(Looper.getMainLooper()).idle();
		current(banner).performClick();
		banner.setCurrentItem(1, false);
	}

	private Catalogue.Product bestSeller() {
		// get() fails the test on an empty catalogue; on equal sales Stream.max keeps the earlier
		// product.
		return server.catalogue.products.stream().max(Comparator.comparingInt((Catalogue.Product p) -> p.sales)).get();
	}

	@Test
	public void theBannersStoreOpensTheStorePavilionAtThatStoresPage() {
		MainActivity main = openHome();
		Catalogue.Product best = bestSeller();
		// The assertions below expect banner item 4 to lead to the pavilion of the store that
		// sells the best-selling product.
		tapBanner(main, 4);
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.prod_pavil_viewpager) != null
				&& main.findViewById(R.id.prod_pavil_viewpager).isShown(), 10000));
		// The pavilion is hosted by tab 1, so the tab bar must have moved there from the home tab.
		assertEquals(1, main.tabBar.getSelectedIndex());
		ViewPager pavilion = (ViewPager) main.findViewById(R.id.prod_pavil_viewpager);
		List<Catalogue.Product> products = server.catalogue.productsOfStore(best.store);
		// containsAll ignores order, so this only waits until every product of the store is
		// written on the shown pavilion page.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(current(pavilion)).containsAll(names(products, Comparator.comparingInt(p -> p.id))), 10000));
		List<String> shown = Screen.texts(current(pavilion));
		// Its first keyword button is the brand of its first product.
		assertTrue(shown.containsAll(List.of("所有商品", products.get(0).brand)));
		for (Catalogue.Product product : server.catalogue.products) {
			// This checks both directions: every product of that store is shown and no product of
			// another store is, compared by store id.
			assertEquals(product.store == best.store, shown.contains(product.name));
		}
	}

	@Test
	public void theBannersCountryOpensTheCountryPageWhosePriceFilterSortsIt() {
		MainActivity main = openHome();
		String country = bestSeller().country;
		// Banner item 5 is expected to open the country of the best-selling product.
		tapBanner(main, 5);
		List<Catalogue.Product> products = server.catalogue.products.stream().filter(p -> p.country.equals(country)).toList();
		// Newest first, as its "latest" filter shows selected.
		assertTrue(AppDriver.waitFor(() -> cards(main).equals(names(products, Comparator.comparingInt((Catalogue.Product p) -> -p.id))), 10000));
		// Exactly one NationView may be shown, so opening the country page must not stack a second
		// one.
		assertEquals(1, AppDriver.shown(root(main), NationView.class).size());
		root(main).findViewById(R.id.frag_national_iv_body_price_filter).performClick();
		// After the price filter, the cards must run dearest first, with products of equal price
		// keeping catalogue order.
		assertTrue(AppDriver.waitFor(() -> cards(main).equals(names(products, Comparator.comparing((Catalogue.Product p) -> p.price).reversed())), 10000));
	}

	@Test
	public void underTheStorePavilionTheTabHoldsTheStoresPageWithItsSortsAndDrawer() {
		MainActivity main = openHome();
		tapBanner(main, 4);
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.prod_pavil_viewpager) != null, 10000));
		// Back on this tab after another, its own page shows the store.
		main.tabBar.selectItem(0);
		// Re-selecting tab 1 must show the store's own page, with the pavilion pager hidden; the
		// checks below confirm both.
		main.tabBar.selectItem(1);
		Catalogue.Store store = server.catalogue.store(bestSeller().store);
		List<Catalogue.Product> products = server.catalogue.productsOfStore(store.id);
		// Only the count is checked here, because the first sort has not been chosen yet.
		assertTrue(AppDriver.waitFor(() -> cards(main).size() == products.size(), 10000));
		assertTrue(Screen.texts(root(main)).contains(store.name));
		assertFalse(main.findViewById(R.id.prod_pavil_viewpager).isShown());
		// 价格 sorts by price, cheapest first, then dearest first.
		Screen.tap(root(main), "价格 ");
		// The button label is tapped with its trailing space, exactly as the text the screen
		// writes.
		assertTrue(AppDriver.waitFor(() -> cards(main).equals(names(products, Comparator.comparing((Catalogue.Product p) -> p.price))), 10000));
		Screen.tap(root(main), "价格 ");
		assertTrue(AppDriver.waitFor(() -> cards(main).equals(names(products, Comparator.comparing((Catalogue.Product p) -> p.price).reversed())), 10000));
		// The drawer lists the pavilions; a country shows the products made there.
		root(main).findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		// The drawer is a PopupWindow, not part of the activity's window, so it is searched
		// through Robolectric's latest popup content view.
		View drawer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screen.tap(drawer, "国家馆");
		// Tapping 国家馆 fills the drawer with the country entries, which are then polled for inside
		// the popup rather than in the activity window.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(drawer).contains("日本馆"), 5000));
		Screen.tap(drawer, "日本馆");
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(main)).contains("日本馆")
				&& cards(main).size() == server.catalogue.products.stream().filter(p -> p.country.equals("日本")).count(), 10000));
	}

	@Test
	public void aStoreItemOfTheHomePageSwitchesToThisTabNotTheCart() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Gson's fromJson is lenient, so the unquoted keys and single quotes parse; type 2 with a
		// StoreName name stands for a home-page store entry.
		CmsItem item = new Gson().fromJson("{type:2,typeName:'" + StoreName.getStoreNameByIndex(1) + "'}", CmsItem.class);
		SearchUtil.search(main, item);
		assertEquals(1, main.tabBar.getSelectedIndex());
		// getNextStartedActivity returns null when nothing was started, which shows no
		// CartActivity was opened.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
