/*
 * Exercises search inside one store. Each test reaches the store page through the home banner and
 * then drives the store's search, history, result list and filter screens. It compares what these
 * screens list with the same query run over the stub catalogue. storePage, openFrom and search
 * chain the navigation; storeProducts and firstPage build the expected name lists, and rows reads
 * the actual ones from the result list's inner adapter. Tests that add products or cut the network
 * undo that in finally blocks, and tearDown recovers the server and closes all screens.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.activity.store.StoreFilterActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSearchResultActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSearchingActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSubFilterAcitivity;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.view.PullListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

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

/**
 * Search inside a store, from the store page the home banner's store item opens: its search screen with history, its
 * results with sorts and paging, its filter and sub-filter.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

	private ShopServer server;
	/** The store of the banner's store item (its best seller's). */
	private int store;

	@Before
	public void setUp() {
		server = AppDriver.server();
		// Picks the store of the product with the most sales; get() throws if the catalogue has no
		// products.
		store = server.catalogue.products.stream().max(Comparator.comparingInt((Catalogue.Product p) -> p.sales)).get().store;
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
	}

	private static View root(Activity activity) {
		// The decor view holds the whole window, so lookups by id or by text search every view the
		// screen shows.
		return activity.getWindow().getDecorView();
	}

	/** The store's page, reached from the home banner, once it shows the store's first product. */
	private View storePage() {
		MainActivity main = CategoryTabTest.openHome();
		CategoryTabTest.tapBanner(main, 4);
		// The page counts as loaded once the pager's current page shows the store's product with
		// the lowest id.
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.prod_pavil_viewpager) != null
				&& Screen.texts(CategoryTabTest.current((ViewPager) main.findViewById(R.id.prod_pavil_viewpager)))
						.contains(storeProducts("", Comparator.comparingInt(p -> p.id)).get(0)), 10000));
		return CategoryTabTest.current((ViewPager) main.findViewById(R.id.prod_pavil_viewpager));
	}

	/** Clicks a view of the store page and opens the screen it starts. */
	private static <T extends Activity> T openFrom(View page, int id) {
		page.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the screen
		// this click started.
		return AppDriver.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The store's products whose name holds the text, in the order given. */
	private List<String> storeProducts(String text, Comparator<Catalogue.Product> order) {
		// An empty text matches every name, because contains("") is always true.
		return server.catalogue.productsOfStore(store).stream().filter(p -> p.name.contains(text)).sorted(order)
				.map(p -> p.name).collect(Collectors.toList());
	}

	/** The first page (fifteen) of the store's products in the order given. */
	private List<String> firstPage(Comparator<Catalogue.Product> order) {
		List<String> all = storeProducts("", order);
		// Math.min keeps subList in range when the store has fewer than fifteen products; with
		// sixteen it returns the first fifteen.
		return all.subList(0, Math.min(15, all.size()));
	}

	private static List<String> rows(StoreSearchResultActivity screen) {
		List<String> names = new ArrayList<String>();
		// Rows come from the PullListView's inner adapter, and each item is read as a
		// SearchProduct.
		ListAdapter adapter = Screen.<PullListView>byId(root(screen), R.id.store_prod_list_lv_list).getInnerAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((SearchProduct) adapter.getItem(i)).getProName());
		}
		return names;
	}

	/** Types the word in the store's search screen, searches, and opens the results screen it starts. */
	private static StoreSearchResultActivity search(StoreSearchingActivity searching, String word) {
		Screen.<EditText>byId(root(searching), R.id.store_searching_et_keyword).setText(word);
		searching.findViewById(R.id.store_searching_bt_search).performClick();
		return AppDriver.open(AppDriver.nextStarted(searching, 1000));
	}

	@Test
	public void theStorePagesSearchBoxSearchesTheStoreAndKeepsAClearableHistory() {
		View page = storePage();
		StoreSearchingActivity searching = openFrom(page, R.id.store_ll_search);
		// With an empty keyword the search only shows a toast, and waiting 200 ms without a new
		// start confirms no search ran.
		searching.findViewById(R.id.store_searching_bt_search).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextStarted(searching, 200));
		StoreSearchResultActivity results = search(searching, "片");
		// Search results are expected newest first, by descending product id.
		List<String> found = storeProducts("片", Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed());
		assertTrue(AppDriver.waitFor(() -> rows(results).equals(found), 10000));
		// The title repeats the keyword with the match count; for example, three matches for 片
		// read 片(约3个).
		assertEquals("片(约" + found.size() + "个)", Screen.<TextView>byId(root(results), R.id.store_prod_list_tv_title).getText().toString());
		// A row opens its product.
		Screen.tap(root(results), found.get(0));
		Intent product = AppDriver.nextStarted(results, 1000);
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// The product intent carries the tapped row's id under proId; the id is looked up here by
		// the product's name.
		assertEquals(server.catalogue.productsOfStore(store).stream().filter(p -> p.name.equals(found.get(0))).findFirst().get().id,
				product.getIntExtra("proId", 0));

		StoreSearchingActivity again = openFrom(page, R.id.store_ll_search);
		// Reopening search lists the earlier keyword in the history.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(again)).contains("片"), 2000));
		again.findViewById(R.id.store_searching_tv_clear_history).performClick();
		// Clearing asks for confirmation, and tapping OK empties the history so the empty view is
		// shown.
		Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		assertTrue(again.findViewById(R.id.store_searching_empty).isShown());
	}

	@Test
	public void aWordFromTheStoresHistorySearchesTheStore() {
		View page = storePage();
		// This first search only records the keyword; its results screen is not checked.
		search(openFrom(page, R.id.store_ll_search), "片");
		StoreSearchingActivity again = openFrom(page, R.id.store_ll_search);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(again)).contains("片"), 2000));
		Screen.tap(root(again), "片");
		Intent next = AppDriver.nextStarted(again, 1000);
		assertEquals(StoreSearchResultActivity.class.getName(), next.getComponent().getClassName());
		StoreSearchResultActivity results = AppDriver.open(next);
		assertTrue(AppDriver.waitFor(() -> rows(results).equals(storeProducts("片", Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed())), 10000));
	}

	@Test
	public void allTheStoresProductsPageAndSortBySalesAndPrice() {
		// The shop adds twelve products to the store, for sixteen: one page of fifteen and one more.
		List<Catalogue.Product> added = new ArrayList<Catalogue.Product>();
		for (Catalogue.Product product : server.catalogue.productsOfStore(store)) {
			for (int i = 1; i <= 3; i++) {
				// A round trip through Gson JSON gives a deep copy, so setting id, name and sales
				// leaves the original untouched.
				Catalogue.Product copy = new Gson().fromJson(new Gson().toJson(product), Catalogue.Product.class);
				// Each copy's id is 3000 + original id × 10 + i; for example, product 7 gives
				// 3071, 3072 and 3073.
				copy.id = 3000 + product.id * 10 + i;
				copy.name = product.name + " " + i;
				// Zero sales keeps the original best seller first when the list is sorted by
				// sales.
				copy.sales = 0;
				added.add(copy);
			}
		}
		server.catalogue.products.addAll(added);
		try {
			StoreSearchResultActivity results = openFrom(storePage(), R.id.store_bt_all);
			assertTrue(AppDriver.waitFor(() -> rows(results).equals(firstPage(Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed())), 10000));
			PullListView list = Screen.byId(root(results), R.id.store_prod_list_lv_list);
			// Selecting the last row brings the load-more text into view so it can be tapped.
			list.setSelection(list.getCount() - 1);
			assertTrue(AppDriver.waitFor(() -> Screen.texts(root(results)).contains("更多"), 5000));
			Screen.tap(root(results), "更多");
			// After loading more, every product, originals and copies, shows newest first.
			assertTrue(AppDriver.waitFor(() -> rows(results).equals(storeProducts("", Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed())), 10000));
			results.findViewById(R.id.store_prod_list_iv_sales).performClick();
			// Each sort reloads only the first fifteen rows: sales descending here, then price
			// ascending, and a second price tap reverses the order.
			assertTrue(AppDriver.waitFor(() -> rows(results).equals(firstPage(Comparator.comparingInt((Catalogue.Product p) -> p.sales).reversed())), 10000));
			results.findViewById(R.id.store_prod_list_iv_price).performClick();
			assertTrue(AppDriver.waitFor(() -> rows(results).equals(firstPage(Comparator.comparing((Catalogue.Product p) -> p.price))), 10000));
			results.findViewById(R.id.store_prod_list_iv_price).performClick();
			assertTrue(AppDriver.waitFor(() -> rows(results).equals(firstPage(Comparator.comparing((Catalogue.Product p) -> p.price).reversed())), 10000));
		} finally {
			AppDriver.closeAll();
			// The copies are removed even if an assertion fails, so later tests see the store's
			// own products only.
			server.catalogue.products.removeAll(added);
		}
	}

	@Test
	public void theStoreFilterSaysWhenTheNetworkIsDownAndNarrowsTheResultsByABrand() {
		StoreSearchResultActivity results = openFrom(storePage(), R.id.store_bt_all);
		// Every product of the store must be listed before the filter is opened.
		assertTrue(AppDriver.waitFor(() -> rows(results).size() == server.catalogue.productsOfStore(store).size(), 10000));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so the finally block can restore it.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			StoreFilterActivity offline = openFrom(root(results), R.id.store_prod_list_tv_filter);
			// With no network the filter screen closes itself and shows the network toast.
			assertTrue(AppDriver.waitFor(() -> offline.isFinishing(), 5000));
			assertEquals("网络不可用，请检查网络设置或稍后再试", ShadowToast.getTextOfLatestToast());
		} finally {
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		StoreFilterActivity filter = openFrom(root(results), R.id.store_prod_list_tv_filter);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(filter)).containsAll(List.of("品牌", "产地", "价格", "分类")), 10000));
		Screen.tap(root(filter), "品牌");
		Intent next = AppDriver.nextStarted(filter, 1000);
		assertEquals(StoreSubFilterAcitivity.class.getName(), next.getComponent().getClassName());
		StoreSubFilterAcitivity sub = AppDriver.open(next);
		// The brand of the store's second product is used; the store has to have at least two
		// products.
		String brand = server.catalogue.productsOfStore(store).get(1).brand;
		Screen.tap(root(sub), brand);
		StoreSearchResultActivity narrowed = AppDriver.open(AppDriver.nextStarted(sub, 1000));
		List<String> ofBrand = server.catalogue.productsOfStore(store).stream().filter(p -> p.brand.equals(brand)).map(p -> p.name).collect(Collectors.toList());
		// Narrowed results are expected in catalogue order, unlike the newest-first search
		// results.
		assertTrue(AppDriver.waitFor(() -> rows(narrowed).equals(ofBrand), 10000));
	}
}
