package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.utils.SearchUtil;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.callbackbeans.FallItemVo;
import com.ixmeren.emall.app.android.view.NationFallWaterFlow;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.FlashItem;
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
		server = AppDriver.server();
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
	}

	private MainActivity openCategoryTab() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.tabBar.selectItem(1);
		assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.product_search) != null, 5000));
		return main;
	}

	private static View root(MainActivity main) {
		return main.getWindow().getDecorView();
	}

	@Test
	public void aCategoryListsItsSubCategoriesWhoseProductsOpenInTheResults() {
		MainActivity main = openCategoryTab();
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(main)).containsAll(List.of("母婴用品", "美妆护肤", "纸尿裤", "喂养用品")), 10000));
		Screen.tap(root(main), "美妆护肤");
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(main)).containsAll(List.of("面部护理", "面膜"))
				&& !Screen.texts(root(main)).contains("纸尿裤"), 10000));
		Screen.tap(root(main), "面膜");
		Intent results = AppDriver.nextStarted(main, 5000);
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		SearchResultActivity screen = AppDriver.open(results);
		View shown = screen.getWindow().getDecorView();
		assertTrue(AppDriver.waitFor(() -> Screen.texts(shown).containsAll(List.of("玻尿酸面膜 10片", "防晒霜 SPF50 60ml")), 10000));
		assertFalse(Screen.texts(shown).contains("保湿面霜 50g"));
	}

	@Test
	public void theSearchBoxSearchesTheTypedKeyword() {
		MainActivity main = openCategoryTab();
		Screen.<android.widget.EditText>byId(root(main), R.id.product_search).setText("奶粉");
		root(main).findViewById(R.id.go_search).performClick();
		Intent results = AppDriver.nextStarted(main, 5000);
		assertEquals("奶粉", results.getStringExtra("keyword"));
	}

	/** The products the pavilion's waterfall shows, in its order. */
	private static List<String> cards(MainActivity main) {
		List<String> names = new ArrayList<String>();
		for (NationFallWaterFlow flow : AppDriver.shown(root(main), NationFallWaterFlow.class)) {
			for (int i = 0; i < flow.getAdapter().getCount(); i++) {
				names.add(((FallItemVo) flow.getAdapter().getItem(i)).getProName());
			}
		}
		return names;
	}

	private List<String> names(List<Catalogue.Product> products, Comparator<Catalogue.Product> order) {
		List<String> names = new ArrayList<String>();
		products.stream().sorted(order).forEach(p -> names.add(p.name));
		return names;
	}

	@Test
	public void aStorePickedOnAnotherScreenOpensItsPavilionWithItsSortsAndDrawer() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Catalogue.Store store = server.catalogue.stores.get(1);
		FlashItem item = new Gson().fromJson("{type:2,params:{name:'" + StoreName.getStoreNameByIndex(store.id) + "'}}", FlashItem.class);
		SearchUtil.search(main, item);
		List<Catalogue.Product> products = server.catalogue.productsOfStore(store.id);
		assertTrue(AppDriver.waitFor(() -> cards(main).size() == products.size(), 10000));
		assertTrue(Screen.texts(root(main)).contains(store.name));
		// 价格 sorts by price, cheapest first, then dearest first.
		Screen.tap(root(main), "价格 ");
		assertTrue(AppDriver.waitFor(() -> cards(main).equals(names(products, Comparator.comparing((Catalogue.Product p) -> p.price))), 10000));
		Screen.tap(root(main), "价格 ");
		assertTrue(AppDriver.waitFor(() -> cards(main).equals(names(products, Comparator.comparing((Catalogue.Product p) -> p.price).reversed())), 10000));
		// The drawer lists the pavilions; a country shows the products made there.
		root(main).findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		View drawer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Screen.tap(drawer, "国家馆");
		assertTrue(AppDriver.waitFor(() -> Screen.texts(drawer).contains("日本馆"), 5000));
		Screen.tap(drawer, "日本馆");
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(main)).contains("日本馆")
				&& cards(main).size() == server.catalogue.products.stream().filter(p -> p.country.equals("日本")).count(), 10000));
	}

	@Test
	public void aStoreItemOfTheHomePageSwitchesToThisTabNotTheCart() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		CmsItem item = new Gson().fromJson("{type:2,typeName:'" + StoreName.getStoreNameByIndex(1) + "'}", CmsItem.class);
		SearchUtil.search(main, item);
		assertEquals(1, main.tabBar.getSelectedIndex());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
