/*
 * Robolectric tests that drive the search results screen against the stub ShopServer. Each test
 * opens the screen through results(), which searches the way a user does, then waits until rows()
 * equals a list built from server.catalogue by sortedNames or a stream filter. rows() merges the
 * list's adapter items with the waterfall cards that are drawn with a size, so the same check
 * works in either view. tearDown runs after every test, failed or not.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.activity.SearchingActivity;
import com.ixmeren.emall.app.android.activity.filter.FilterActivity;
import com.ixmeren.emall.app.android.activity.filter.SubFilterAcitivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.view.NationFallWaterFlow;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.filter.SearchFilterView;
import com.ixmeren.emall.app.android.vo.StoreName;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** The search results: products of a keyword, sorts, the two views, paging, the empty result, the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

	/**
	 * Taken fresh in setUp. Its catalogue is where every expected list in this class comes from.
	 */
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

	/** Searches a keyword from the search screen and opens the results it asks for. */
	private static SearchResultActivity results(String keyword) {
		// Starts at the search screen itself rather than at the home tab, so the results intent
		// carries the keyword just as the search button builds it.
		SearchingActivity searching = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SearchingActivity.class));
		Screen.<EditText>byId(searching.getWindow().getDecorView(), R.id.searching_et_keyword).setText(keyword);
		searching.findViewById(R.id.searching_bt_search).performClick();
		// The intent that the button click started, waited for up to 1000 ms, becomes the results
		// activity the test drives.
		return AppDriver.open(AppDriver.nextStarted(searching, 1000));
	}

	private static View root(SearchResultActivity screen) {
		return screen.getWindow().getDecorView();
	}

	/** The products the shown list holds, and the cards the waterfall draws with a size, in order. */
	private static List<String> rows(SearchResultActivity screen) {
		List<String> names = new ArrayList<String>();
		// Only PullListView items that products() finds to be SearchProduct count. Any other item
		// in the inner adapter is skipped.
		AppDriver.shown(root(screen), PullListView.class).forEach(list -> names.addAll(products(list.getInnerAdapter())));
		// The bound method reference evaluates Screen.drawn(flow) once per waterfall, so every
		// product is checked against the same snapshot of drawn card texts, in adapter order.
		AppDriver.shown(root(screen), NationFallWaterFlow.class).forEach(flow -> products(flow.getAdapter()).stream()
				.filter(Screen.drawn(flow)::contains).forEach(names::add));
		return names;
	}

	private static List<String> products(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getItem is called twice per position, once for the type test and once for the cast.
			if (adapter.getItem(i) instanceof SearchProduct) {
				names.add(((SearchProduct) adapter.getItem(i)).getProName());
			}
		}
		return names;
	}

	/**
	 * Builds the expected list: each product whose name followed by its sub-category contains the
	 * keyword, in the given order. Because the two are joined, a keyword can also match across the
	 * end of the name and the start of the sub-category.
	 */
	private List<String> sortedNames(String keyword, Comparator<Catalogue.Product> order) {
		return server.catalogue.products.stream().filter(p -> (p.name + p.subCategory).contains(keyword)).sorted(order)
				.map(p -> p.name).collect(Collectors.toList());
	}

	@Test
	public void theKeywordsProductsInTheThreeSortsAndBothViewsOpenTheProductPage() {
		SearchResultActivity screen = results("面");
		// The default order is newest first, by id descending. For example, ids 1003, 1008 and
		// 1005 come out as 1008, 1005, 1003.
		Comparator<Catalogue.Product> newest = Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed();
		assertTrue(AppDriver.waitFor(() -> rows(screen).equals(sortedNames("面", newest)), 10000));
		screen.findViewById(R.id.search_result_iv_price).performClick();
		// The price button expects the highest price first.
		assertTrue(AppDriver.waitFor(() -> rows(screen).equals(sortedNames("面", Comparator.comparing((Catalogue.Product p) -> p.price).reversed())), 10000));
		screen.findViewById(R.id.search_result_iv_sales).performClick();
		// The sales button expects ascending sales, the opposite direction to the price sort.
		assertTrue(AppDriver.waitFor(() -> rows(screen).equals(sortedNames("面", Comparator.comparingInt(p -> p.sales))), 10000));
		screen.findViewById(R.id.search_result_iv_default).performClick();
		// The default button must restore the newest-first order after the other two sorts.
		assertTrue(AppDriver.waitFor(() -> rows(screen).equals(sortedNames("面", newest)), 10000));
		// The waterfall shows the same products in place of the list, and a card opens its product.
		screen.findViewById(R.id.search_result_change_view).performClick();
		// The list is hidden once the waterfall replaces it, so rows() now reads only the
		// waterfall's drawn cards.
		assertFalse(screen.findViewById(R.id.search_result_lv_list).isShown());
		assertTrue(AppDriver.waitFor(() -> rows(screen).equals(sortedNames("面", newest)), 5000));
		Catalogue.Product first = server.catalogue.product(1008);
		// touch fails when no view reads the text, so the test waits for the card to be shown
		// first.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(screen)).contains(first.name), 5000));
		// The card is opened by a down and up gesture at its centre rather than through tap's
		// click path.
		Screen.touch(root(screen), first.name);
		Intent product = AppDriver.nextStarted(screen, 1000);
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// A missing proId extra reads as 0 and fails against the real id.
		assertEquals(first.id, product.getIntExtra("proId", 0));
		screen.findViewById(R.id.search_result_change_view).performClick();
		assertFalse(screen.findViewById(R.id.search_result_waterfall_list).isShown());
		// Back in list mode, the same product opens through the row's item click.
		Screen.tap(root(screen), first.name);
		assertEquals(first.id, AppDriver.nextStarted(screen, 1000).getIntExtra("proId", 0));
	}

	@Test
	public void moreLoadsTheNextPageAndTheSearchBoxSearchesItsKeyword() {
		// Every store's name holds 馆, so the keyword finds the whole catalogue: one full page and one more.
		SearchResultActivity screen = results("馆");
		// 15 rows is the first page, which is fewer than the whole catalogue.
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == 15, 10000));
		// Scrolled to its end, the list shows 更多.
		PullListView list = Screen.byId(root(screen), R.id.search_result_lv_list);
		// Selecting the last position scrolls the list to its end, where the more-footer appears.
		list.setSelection(list.getCount() - 1);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(screen)).contains("更多"), 5000));
		Screen.tap(root(screen), "更多");
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == server.catalogue.products.size(), 10000));
		// Once every product is loaded, the footer no longer offers more.
		assertFalse(Screen.texts(root(screen)).contains("更多"));
		// This uses the results screen's own search box. The new keyword must reload this same
		// screen in newest-first order.
		Screen.<EditText>byId(root(screen), R.id.search_result_search_input).setText("奶");
		screen.findViewById(R.id.search_result_search).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(screen).equals(sortedNames("奶", Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed())), 10000));
	}

	@Test
	public void theWaterfallAloneShowsAfterALoadAndLoadsMoreWithItsSpinner() {
		SearchResultActivity screen = results("馆");
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == 15, 10000));
		// The waterfall is switched on before the price sort, so the reload arrives while the
		// waterfall alone is shown.
		screen.findViewById(R.id.search_result_change_view).performClick();
		screen.findViewById(R.id.search_result_iv_price).performClick();
		// Product 1004 must lead the price-descending order in the waterfall.
		assertTrue(AppDriver.waitFor(() -> rows(screen).indexOf(server.catalogue.product(1004).name) == 0, 10000));
		assertFalse(screen.findViewById(R.id.search_result_lv_list).isShown());
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(screen)).contains("查看更多"), 5000));
		Screen.tap(root(screen), "查看更多");
		// Checked straight after the tap, before the next page arrives.
		assertTrue(screen.findViewById(R.id.fall_listview_footer_progressbar).isShown());
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == server.catalogue.products.size(), 10000));
		assertFalse(screen.findViewById(R.id.fall_listview_footer_progressbar).isShown());
		// Unlike the list's 更多, the waterfall keeps offering 查看更多 after the last page.
		assertTrue(Screen.texts(root(screen)).contains("查看更多"));
	}

	@Test
	public void anEmptyResultShowsTheEmptyViewAndHotKeywords() {
		// No product in the catalogue matches this keyword.
		SearchResultActivity screen = results("不存在的商品");
		assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.search_result_iv_empty).isShown(), 10000));
		assertFalse(screen.findViewById(R.id.search_result_lv_list).isShown());
		assertFalse(screen.findViewById(R.id.search_result_ll_filter).isShown());
		// The hot-keyword fragment is looked up by its container id, and its view is searched for
		// texts.
		View hot = screen.getSupportFragmentManager().findFragmentById(R.id.sra_hot_key_word).getView();
		assertTrue(hot.isShown());
		// Product 1001's sub-category must appear among the hot keywords.
		assertTrue(AppDriver.waitFor(() -> Screen.texts(hot).contains(server.catalogue.product(1001).subCategory), 10000));
	}

	/** Ticks the box on the filter option's row: the nearest one around its label. */
	private static void check(View panel, String option) {
		for (TextView label : AppDriver.shown(panel, TextView.class)) {
			if (label.getText().toString().equals(option)) {
				// Starts at the label's parent and widens one level at a time until the subtree
				// holds a shown CheckBox.
				View row = (View) label.getParent();
				while (AppDriver.shown(row, CheckBox.class).isEmpty()) {
					row = (View) row.getParent();
				}
				// The first shown box in the nearest such subtree is ticked, which is the one on
				// the option's row.
				AppDriver.shown(row, CheckBox.class).get(0).performClick();
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	@Test
	public void aKeywordOfTwoWordsGetsItsFilterGroups() {
		// The keyword holds two words separated by a space. The panel must still get its brand
		// group.
		SearchResultActivity screen = results("花王 馆");
		assertTrue(AppDriver.waitFor(() -> !rows(screen).isEmpty(), 10000));
		screen.findViewById(R.id.search_result_tv_filter).performClick();
		// The first SearchFilterView shown is the filter panel inside the sliding menu.
		View panel = AppDriver.shown(root(screen), SearchFilterView.class).get(0);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(panel).contains("品牌"), 10000));
	}

	@Test
	public void theFilterPanelNarrowsTheResultsAndResetAndOkWork() {
		SearchResultActivity screen = results("馆");
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == 15, 10000));
		screen.findViewById(R.id.search_result_tv_filter).performClick();
		// A plain click opens the sliding menu. A long click (see below) opens a separate screen
		// instead.
		assertTrue(screen.getSlidingMenu().isMenuShowing());
		View panel = AppDriver.shown(root(screen), SearchFilterView.class).get(0);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(panel).containsAll(List.of("品牌", "产地", "价格", "分类")), 10000));
		// Tapping a group title makes its options shown, so check() can find them.
		Screen.tap(panel, "品牌");
		check(panel, "花王");
		// The whole catalogue is filtered by brand, because 馆 matches every product. Order is
		// ignored: the check is size plus containsAll.
		List<String> kao = server.catalogue.products.stream().filter(p -> p.brand.equals("花王")).map(p -> p.name).collect(Collectors.toList());
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == kao.size() && rows(screen).containsAll(kao), 10000));
		// Reset must bring back the unfiltered first page of 15.
		screen.findViewById(R.id.search_filter_reset).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == 15, 10000));
		Screen.tap(panel, "价格");
		check(panel, "150以上");
		// intValue drops any fraction. For example, a price of 149.9 counts as 149 and stays out.
		List<String> dear = server.catalogue.products.stream().filter(p -> p.price.intValue() >= 150).map(p -> p.name).collect(Collectors.toList());
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == dear.size() && rows(screen).containsAll(dear), 10000));
		// OK closes the menu. Once the progress view is no longer visible, the rows must still
		// hold the price-filtered count.
		screen.findViewById(R.id.search_filter_ok).performClick();
		assertFalse(screen.getSlidingMenu().isMenuShowing());
		assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.search_filter_progress).getVisibility() != View.VISIBLE, 10000));
		assertEquals(dear.size(), rows(screen).size());
	}

	@Test
	public void aLongPressOnFilterOpensTheFilterScreenWhoseStoreChoiceNarrowsTheResults() {
		SearchResultActivity screen = results("馆");
		assertTrue(AppDriver.waitFor(() -> rows(screen).size() == 15, 10000));
		// A long click must not open the sliding menu. It starts FilterActivity with the current
		// keyword instead.
		screen.findViewById(R.id.search_result_tv_filter).performLongClick();
		assertFalse(screen.getSlidingMenu().isMenuShowing());
		Intent next = AppDriver.nextStarted(screen, 1000);
		assertEquals(FilterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("馆", next.getStringExtra("keyword"));
		FilterActivity filter = AppDriver.open(next);
		View filterRoot = filter.getWindow().getDecorView();
		assertTrue(AppDriver.waitFor(() -> Screen.texts(filterRoot).containsAll(List.of("东南亚特色商品馆", "品牌", "产地", "价格")), 10000));
		Screen.tap(filterRoot, "东南亚特色商品馆");
		SubFilterAcitivity sub = AppDriver.open(AppDriver.nextStarted(filter, 1000));
		// The second store in the catalogue is tapped below by its name, 东南亚特色商品馆.
		Catalogue.Store store = server.catalogue.stores.get(1);
		// Each store as the server answered it, with its count of the keyword's products.
		List<String> options = Screen.texts(sub.getWindow().getDecorView());
		// Reads the text shown right after the store's name, which is its product count with 个
		// appended. For example, 3 products gives "3个".
		assertEquals(server.catalogue.productsOfStore(store.id).size() + "个", options.get(options.indexOf(store.name) + 1));
		check(sub.getWindow().getDecorView(), store.name);
		Screen.tap(sub.getWindow().getDecorView(), "确定");
		Intent narrowedIntent = AppDriver.nextStarted(sub, 1000);
		// The result screen receives the store as the name of the StoreName constant for the
		// store's id.
		assertEquals(StoreName.getStoreNameByIndex(store.id).name(), narrowedIntent.getStringExtra("store"));
		SearchResultActivity narrowed = AppDriver.open(narrowedIntent);
		// The narrowed screen is expected to list every product of that store, newest first.
		List<String> ofStore = server.catalogue.productsOfStore(store.id).stream()
				.sorted(Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed()).map(p -> p.name).collect(Collectors.toList());
		assertTrue(AppDriver.waitFor(() -> rows(narrowed).equals(ofStore), 10000));
	}

	/** The cart button on the shown row of a product. */
	private static View cartButtonOf(SearchResultActivity screen, String name) {
		for (TextView label : AppDriver.shown(root(screen), TextView.class)) {
			if (label.getText().toString().equals(name)) {
				View row = label;
				// Climbs from the label until the view is a direct child of the PullListView,
				// which is the row. This therefore finds buttons in list mode only.
				while (!(row.getParent() instanceof PullListView)) {
					row = (View) row.getParent();
				}
				return row.findViewById(R.id.search_item_iv_add_to_cart);
			}
		}
		throw new AssertionError("no row of " + name);
	}

	@Test
	public void aRowsCartButtonAddsTheProductAndTheBadgeCountsIt() throws Exception {
		// The cart is reset before the test and again in finally, so the badge starts at 0 and the
		// added item does not reach other tests.
		CartTest.reset();
		try {
			SearchResultActivity screen = results("面");
			Catalogue.Product sunscreen = server.catalogue.product(1008);
			Catalogue.Product soldOut = server.catalogue.product(1007);
			// A precondition: product 1007 has no stock, so its cart button must refuse clicks.
			assertEquals(0, soldOut.stock);
			assertTrue(AppDriver.waitFor(() -> Screen.texts(root(screen)).containsAll(List.of(sunscreen.name, soldOut.name)), 10000));
			assertFalse(cartButtonOf(screen, soldOut.name).isClickable());
			cartButtonOf(screen, sunscreen.name).performClick();
			TextView badge = Screen.byId(root(screen), R.id.tv_cart_count);
			// One add makes the badge read 1. The toast confirms the add.
			assertTrue(AppDriver.waitFor(() -> badge.getText().toString().equals("1"), 10000));
			assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		} finally {
			CartTest.reset();
		}
	}
}
