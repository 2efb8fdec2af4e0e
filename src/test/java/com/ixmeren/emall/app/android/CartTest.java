package com.ixmeren.emall.app.android;

import static com.ixmeren.emall.app.android.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.utils.CookieUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Cart;
import stubserver.Catalogue;
import stubserver.ShopServer;

/** The cart: adding products, the cart screen, editing it and settling it. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private ShopServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
		// A new visitor: no cart cookie, no signed-in user, no count kept from another test.
		CookieUtil.getCookies().clear();
		AppConfig.isLoggedIn = false;
		AppConfig.setCartCount(0);
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
		CookieUtil.getCookies().clear();
		AppConfig.isLoggedIn = false;
		AppConfig.setCartCount(0);
	}

	/** The home tab's promoted product of that name: its add-to-cart button. */
	private static View addButtonOf(MainActivity main, String name) {
		ViewGroup recomms = (ViewGroup) main.findViewById(R.id.index_ll_recomms);
		for (int i = 0; i < recomms.getChildCount(); i++) {
			View row = recomms.getChildAt(i);
			if (texts(row).contains(name)) {
				return row.findViewById(R.id.search_item_iv_add_to_cart);
			}
		}
		throw new AssertionError(name + " is not promoted");
	}

	/** The count the cart tab shows. */
	static String badge(MainActivity main) {
		TextView count = (TextView) main.tabBar.getChildAt(2).findViewById(R.id.tv_cart_count);
		return count.getVisibility() == View.VISIBLE ? count.getText().toString().trim() : "";
	}

	private MainActivity openHome() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertTrue(AppDriver.waitFor(() -> ((ViewGroup) main.findViewById(R.id.index_ll_recomms)).getChildCount() > 0, 10000));
		return main;
	}

	/** A promoted product (the home tab lists the six deepest discounts) with or without stock. */
	private Catalogue.Product promoted(boolean inStock, MainActivity main) {
		List<String> shown = texts(main.findViewById(R.id.index_ll_recomms));
		for (Catalogue.Product product : server.catalogue.products) {
			if (shown.contains(product.name) && (product.stock > 0) == inStock) {
				return product;
			}
		}
		throw new AssertionError("no such promoted product");
	}

	@Test
	public void addingFromHomeFillsTheVisitorsCartAndTheBadge() {
		MainActivity main = openHome();
		Catalogue.Product product = promoted(true, main);
		addButtonOf(main, product.name).performClick();
		assertTrue(AppDriver.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The badge on the cart tab counts the line once the cart is read back.
		assertTrue(AppDriver.waitFor(() -> badge(main).equals("1"), 10000));
		addButtonOf(main, product.name).performClick();
		assertTrue(AppDriver.waitFor(() -> badge(main).equals("2"), 10000));
		String cartId = CookieUtil.getCookies().get(Cart.CART_COOKIE).getValue();
		assertTrue(cartId.length() > 0);

		Catalogue.Product soldOut = promoted(false, main);
		addButtonOf(main, soldOut.name).performClick();
		assertTrue(AppDriver.waitFor(() -> "加入购物车操作失败，此款商品已售罄".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
