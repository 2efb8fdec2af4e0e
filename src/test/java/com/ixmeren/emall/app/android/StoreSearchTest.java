package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.activity.store.StoreFilterActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSearchResultActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSearchingActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSubFilterAcitivity;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.view.PullListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.ShopServer;

/**
 * Search inside a store: its search screen with history, its results with sorts, its filter and sub-filter. Each
 * screen is opened with the extras the store page (StorePageView) gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

	private ShopServer server;
	private Catalogue.Store store;

	@Before
	public void setUp() {
		server = AppDriver.server();
		store = server.catalogue.stores.get(1);
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
	}

	private String storeCode() {
		return StoreName.getStoreNameByIndex(store.id).name();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The store's products whose name holds the text, in the order given. */
	private List<String> storeProducts(String text, Comparator<Catalogue.Product> order) {
		return server.catalogue.productsOfStore(store.id).stream().filter(p -> p.name.contains(text)).sorted(order)
				.map(p -> p.name).collect(Collectors.toList());
	}

	private static List<String> rows(StoreSearchResultActivity screen) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = Screen.<PullListView>byId(root(screen), R.id.store_prod_list_lv_list).getInnerAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((SearchProduct) adapter.getItem(i)).getProName());
		}
		return names;
	}

	@Test
	public void theStoreSearchFindsTheStoresProductsAndKeepsAClearableHistory() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSearchingActivity.class).putExtra("storeName", storeCode());
		StoreSearchingActivity searching = AppDriver.open(intent);
		searching.findViewById(R.id.store_searching_bt_search).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextStarted(searching, 200));
		Screen.<EditText>byId(root(searching), R.id.store_searching_et_keyword).setText("奶");
		searching.findViewById(R.id.store_searching_bt_search).performClick();
		StoreSearchResultActivity results = AppDriver.open(AppDriver.nextStarted(searching, 1000));
		List<String> found = storeProducts("奶", Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed());
		assertTrue(AppDriver.waitFor(() -> rows(results).equals(found), 10000));
		assertEquals("奶(约" + found.size() + "个)", Screen.<android.widget.TextView>byId(root(results), R.id.store_prod_list_tv_title).getText().toString());
		// A row opens its product.
		Screen.tap(root(results), found.get(0));
		Intent product = AppDriver.nextStarted(results, 1000);
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(1015, product.getIntExtra("proId", 0));

		StoreSearchingActivity again = AppDriver.open(intent);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(again)).contains("奶"), 2000));
		again.findViewById(R.id.store_searching_tv_clear_history).performClick();
		Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		assertTrue(again.findViewById(R.id.store_searching_empty).isShown());
	}

	@Test
	public void theStoresResultsSortByPrice() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSearchResultActivity.class)
				.putExtra("storeName", storeCode()).putExtra("keyword", "");
		StoreSearchResultActivity results = AppDriver.open(intent);
		assertTrue(AppDriver.waitFor(() -> rows(results).equals(storeProducts("", Comparator.comparingInt((Catalogue.Product p) -> p.id).reversed())), 10000));
		results.findViewById(R.id.store_prod_list_iv_price).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(results).equals(storeProducts("", Comparator.comparing((Catalogue.Product p) -> p.price))), 10000));
		results.findViewById(R.id.store_prod_list_iv_price).performClick();
		assertTrue(AppDriver.waitFor(() -> rows(results).equals(storeProducts("", Comparator.comparing((Catalogue.Product p) -> p.price).reversed())), 10000));
	}

	@Test
	public void theStoreFilterNarrowsTheResultsByABrand() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSearchResultActivity.class)
				.putExtra("storeName", storeCode()).putExtra("keyword", "");
		StoreSearchResultActivity results = AppDriver.open(intent);
		assertTrue(AppDriver.waitFor(() -> rows(results).size() == server.catalogue.productsOfStore(store.id).size(), 10000));
		results.findViewById(R.id.store_prod_list_tv_filter).performClick();
		Intent next = AppDriver.nextStarted(results, 1000);
		assertEquals(StoreFilterActivity.class.getName(), next.getComponent().getClassName());
		StoreFilterActivity filter = AppDriver.open(next);
		assertTrue(AppDriver.waitFor(() -> Screen.texts(root(filter)).containsAll(List.of("品牌", "产地", "价格", "分类")), 10000));
		Screen.tap(root(filter), "品牌");
		next = AppDriver.nextStarted(filter, 1000);
		assertEquals(StoreSubFilterAcitivity.class.getName(), next.getComponent().getClassName());
		StoreSubFilterAcitivity sub = AppDriver.open(next);
		Screen.tap(root(sub), "贝亲");
		StoreSearchResultActivity narrowed = AppDriver.open(AppDriver.nextStarted(sub, 1000));
		List<String> brand = server.catalogue.productsOfStore(store.id).stream().filter(p -> p.brand.equals("贝亲")).map(p -> p.name).collect(Collectors.toList());
		assertTrue(AppDriver.waitFor(() -> rows(narrowed).equals(brand), 10000));
	}

	@Test
	public void theStoreFilterWithoutNetworkSaysSoAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreFilterActivity.class)
				.putExtra("storeName", storeCode()).putExtra("keyword", "");
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			StoreFilterActivity filter = AppDriver.open(intent);
			assertTrue(AppDriver.waitFor(() -> filter.isFinishing(), 5000));
			assertEquals("网络不可用，请检查网络设置或稍后再试", ShadowToast.getTextOfLatestToast());
		} finally {
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
	}
}
