/*
 * Drives the shopping cart end to end under Robolectric against the stub shop server. Tests add
 * products from the home tab or a product page, open the cart screen, then select, step, delete
 * and settle lines while checking the screen, the toasts and the server's stored cart. setUp and
 * tearDown both call reset so each test starts as a new visitor with no cookies, cached cart
 * files, login or cart count. Helpers locate views by their shown text, and most checks poll
 * through AppDriver.waitFor because the app answers the server off the main thread.
 */
package com.ixmeren.emall.app.android;

import static com.ixmeren.emall.app.android.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.view.cart.CartRecommendView;
import com.ixmeren.emall.app.android.view.AddDelLayout;
import com.ixmeren.emall.app.android.view.cart.CartView;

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
import stubserver.Cart;
import stubserver.Catalogue;
import stubserver.Passport;
import stubserver.ShopServer;

/** The cart: adding products, the cart screen, editing it and settling it. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		// The same stub server is used by every test, so it is cleared first and then the app-side
		// state is cleared by reset.
		server = AppDriver.server();
		reset();
	}

	/** What a test here changes of the app's state that outlives it. */
	static void reset() throws Exception {
		// The app's one HTTP client keeps the cookies it saw too.
		com.ixmeren.emall.app.android.http.HttpHelper.getHttpClient(RuntimeEnvironment.getApplication()).getCookieStore().clear();
		// A new visitor: no cart cookie or cart kept on the device, no signed-in user, no count.
		CookieUtil.getCookies().clear();
		new java.io.File(CacheUtil.getCacheBasePath(), "0").delete();
		new java.io.File(CacheUtil.getCacheBasePath(), "0" + Cart.CART_COOKIE).delete();
		// Login flag and cart count are static app state, so a signed-in test would otherwise leak
		// into the next one.
		AppConfig.isLoggedIn = false;
		AppConfig.setCartCount(0);
	}

	@After
	public void tearDown() throws Exception {
		// Server state is undone first, such as a path made to fail with failWith. Then the
		// screens are closed, and reset runs after them so nothing still open writes cookies or
		// counts back.
		server.recover();
		AppDriver.closeAll();
		reset();
	}

	/** The home tab's promoted product of that name: its add-to-cart button. */
	private static View addButtonOf(MainActivity main, String name) {
		// Scans every promoted row on the home tab and matches by any text in the row, so a name
		// shown in two rows returns the first.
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
		// An empty string means the badge is hidden, so waiting for "1" keeps polling until the
		// count is both set and visible.
		return count.getVisibility() == View.VISIBLE ? count.getText().toString().trim() : "";
	}

	private MainActivity openHome() {
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// promoted and addButtonOf read these rows, so the home data must have arrived first.
		assertTrue(AppDriver.waitFor(() -> ((ViewGroup) main.findViewById(R.id.index_ll_recomms)).getChildCount() > 0, 10000));
		return main;
	}

	/** A promoted product (the home tab lists the six deepest discounts) with or without stock. */
	private Catalogue.Product promoted(boolean inStock, MainActivity main) {
		List<String> shown = texts(main.findViewById(R.id.index_ll_recomms));
		// Picks the first catalogue product, in catalogue order, that is on the home tab and whose
		// stock being above zero matches inStock.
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
		// A success toast alone does not move the badge, which is why the count is polled
		// separately after it.
		assertTrue(AppDriver.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The badge on the cart tab counts the line once the cart is read back.
		assertTrue(AppDriver.waitFor(() -> badge(main).equals("1"), 10000));
		addButtonOf(main, product.name).performClick();
		assertTrue(AppDriver.waitFor(() -> badge(main).equals("2"), 10000));
		// Adding as a visitor leaves a cart cookie whose value names the visitor's cart, and it
		// must not be empty.
		String cartId = CookieUtil.getCookies().get(Cart.CART_COOKIE).getValue();
		assertTrue(cartId.length() > 0);

		Catalogue.Product soldOut = promoted(false, main);
		// Adding a sold-out promoted product must end in the sold-out failure toast, not a line.
		addButtonOf(main, soldOut.name).performClick();
		assertTrue(AppDriver.waitFor(() -> "加入购物车操作失败，此款商品已售罄".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** Fills the visitor's cart from the home tab, then opens the cart from the cart tab. */
	private CartActivity openCartWith(MainActivity main, Catalogue.Product... products) {
		for (Catalogue.Product product : products) {
			// Every add ends in a toast, success or failure, so the count growing marks the end of
			// one add before the next click.
			int toasts = ShadowToast.shownToastCount();
			addButtonOf(main, product.name).performClick();
			assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000));
		}
		// Index 2 is the cart tab, the same child badge reads. The tab only starts an intent,
		// which the test checks and then opens itself.
		main.tabBar.selectItem(2);
		Intent next = AppDriver.nextStarted(main, 5000);
		assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
		CartActivity cart = AppDriver.open(next);
		View root = cart.getWindow().getDecorView();
		// Either lines (CartView) or the empty-cart recommendations (CartRecommendView) mean the
		// cart has loaded.
		assertTrue(AppDriver.waitFor(() -> !AppDriver.shown(root, CartView.class).isEmpty()
				|| !AppDriver.shown(root, CartRecommendView.class).isEmpty(), 10000));
		return cart;
	}

	@Test
	public void theCartShowsItsLinesTotalFreightTipAndLoginButton() {
		MainActivity main = openHome();
		Catalogue.Product product = promoted(true, main);
		CartActivity cart = openCartWith(main, product, product);
		List<String> shown = texts(cart.getWindow().getDecorView());
		assertTrue(shown.contains(product.name));
		assertTrue(shown.contains("¥" + product.price));
		// Two adds of one product give one line of count 2. The total is its price times 2, so a
		// price of 88.00 expects "合计：¥176.00", since BigDecimal keeps the price's scale.
		assertEquals("合计：¥" + product.price.multiply(new java.math.BigDecimal(2)), text(cart, R.id.cart_count));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_login_button).getVisibility());
		assertTrue(AppDriver.waitFor(() -> text(cart, R.id.cart_hint).contains("免运费"), 10000));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Seeded from the clock so repeated runs register new mobile numbers rather than ones the
	 * server may already hold.
	 */
	private static final java.util.concurrent.atomic.AtomicInteger MOBILES = new java.util.concurrent.atomic.AtomicInteger((int) (System.nanoTime() % 1000000));

	/** Signs a new account in through the login screen, its server cart holding the given products and counts. */
	static Passport.Account signInWithCart(int... productsAndCounts) {
		ShopServer server = AppDriver.server();
		// The counter is padded to eight digits after "137", so 42 gives "13700000042".
		String mobile = "137" + String.format("%08d", MOBILES.incrementAndGet());
		Passport.Account account = server.passport.register(mobile, null, "secret1");
		// Arguments are read in pairs of product id and count, so (1001, 1, 1005, 2) puts two
		// lines. An odd length makes the last pair read past the array.
		for (int i = 0; i < productsAndCounts.length; i += 2) {
			server.cart.ofUser(account.uid).put(productsAndCounts[i], productsAndCounts[i + 1]);
		}
		// The server cart is filled before signing in so the app reads those lines at login.
		AppDriver.signIn(mobile, "secret1");
		assertTrue(AppConfig.isLoggedIn);
		return account;
	}

	/** Opens the cart screen as the tab does, and waits for its content. */
	static CartActivity openCart() {
		CartActivity cart = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
		View root = cart.getWindow().getDecorView();
		assertTrue(AppDriver.waitFor(() -> !AppDriver.shown(root, CartView.class).isEmpty()
				|| !AppDriver.shown(root, CartRecommendView.class).isEmpty(), 10000));
		return cart;
	}

	static List<String> shownTexts(android.app.Activity activity) {
		List<String> found = new ArrayList<String>();
		for (TextView view : AppDriver.shown(activity.getWindow().getDecorView(), TextView.class)) {
			// Texts are trimmed, so padded labels still match exact strings in the assertions.
			found.add(view.getText().toString().trim());
		}
		return found;
	}

	@Test
	public void soldOutLinesGoLastUnselectedAndLowStockShowsItsLimit() {
		signInWithCart(1003, 1, 1002, 2);
		CartActivity cart = openCart();
		List<String> shown = shownTexts(cart);
		// Signed in, the login button is hidden.
		assertEquals(View.GONE, cart.findViewById(R.id.cart_login_button).getVisibility());
		// The line reported out of stock is expected below the other, even though it was put
		// first.
		assertTrue(shown.indexOf("婴儿奶瓶 240ml") < shown.indexOf("宝宝湿巾 80抽 3包"));
		assertTrue(shown.contains("库存不足"));
		assertTrue(shown.contains("最多可购买5件"));
		assertEquals("合计：¥256.00", text(cart, R.id.cart_count));
	}

	/** The row check boxes, in the order the lines are shown. */
	static List<CheckBox> rowBoxes(android.app.Activity activity) {
		List<CheckBox> boxes = AppDriver.shown(activity.getWindow().getDecorView(), CheckBox.class);
		// The select-all box is a CheckBox too. Removing it leaves only one box per row, in row
		// order.
		boxes.remove(activity.findViewById(R.id.cart_select_ctl));
		return boxes;
	}

	@Test
	public void selectionAndCountsMoveTheTotalAndAFailedSyncPutsTheOldCountBack() {
		Passport.Account account = signInWithCart(1001, 1, 1005, 2);
		CartActivity cart = openCart();
		// 240.00 is 1001 at 88.00 plus 1005 twice at 76.00. Unticking row 0 removes 88.00, leaving
		// 152.00.
		assertEquals("合计：¥240.00", text(cart, R.id.cart_count));
		rowBoxes(cart).get(0).performClick();
		assertEquals("合计：¥152.00", text(cart, R.id.cart_count));
		CheckBox all = (CheckBox) cart.findViewById(R.id.cart_select_ctl);
		// With one row unticked, select-all ticks every row (240.00). The second click clears all
		// (0.00), and the third ticks all again for the stepper part.
		all.performClick();
		assertEquals("合计：¥240.00", text(cart, R.id.cart_count));
		all.performClick();
		assertEquals("合计：¥0.00", text(cart, R.id.cart_count));
		all.performClick();

		List<AddDelLayout> steppers = AppDriver.shown(cart.getWindow().getDecorView(), AddDelLayout.class);
		// A click on the view with id 5002 in the second row's stepper takes 1005 from 2 to 3, so
		// the total becomes 88 + 3 × 76 = 316.00 once the server agrees.
		steppers.get(1).findViewById(5002).performClick();
		assertTrue(AppDriver.waitFor(() -> "合计：¥316.00".equals(text(cart, R.id.cart_count)), 10000));
		assertEquals(3, server.cart.ofUser(account.uid).get(1005).count);

		// A broken answer (not the cart) fails the sync.
		server.failWith("/cart/optCartItem", 200, "<html>busy</html>");
		steppers.get(1).findViewById(5002).performClick();
		assertTrue(AppDriver.waitFor(() -> "同步修改购物车数据失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the failure the stepper, the total and the server all still show the count of 3.
		assertEquals("3", steppers.get(1).getCountEditText().getText().toString());
		assertEquals("合计：¥316.00", text(cart, R.id.cart_count));
		assertEquals(3, server.cart.ofUser(account.uid).get(1005).count);
	}

	/** The title's delete button while it is shown. */
	static View deleteButton(android.app.Activity activity) {
		// Matches by the button's label among shown buttons. null means no such button is on
		// screen, which the empty-cart checks rely on.
		for (android.widget.Button button : AppDriver.shown(activity.getWindow().getDecorView(), android.widget.Button.class)) {
			if ("删除".equals(button.getText().toString())) {
				return button;
			}
		}
		return null;
	}

	@Test
	public void deletingAsksFirstAndAnEmptyCartShowsTheGallery() {
		Passport.Account account = signInWithCart(1001, 1, 1005, 2);
		CartActivity cart = openCart();
		// The reference is taken while the button is shown and reused for every delete below.
		View delete = deleteButton(cart);
		// All rows start ticked, so select-all clears them and delete has nothing chosen.
		cart.findViewById(R.id.cart_select_ctl).performClick();
		delete.performClick();
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
		// The rows are drawn again with their boxes cleared.
		shadowOf(Looper.getMainLooper()).idle();

		// Ticking only the second row (1005) leaves 1001 as the one line on the server after
		// confirming.
		rowBoxes(cart).get(1).performClick();
		delete.performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否删除所选的1种商品？"));
		dialog.findViewById(R.id.dialog_bt_ok).performClick();
		assertTrue(AppDriver.waitFor(() -> rowBoxes(cart).size() == 1, 10000));
		assertEquals(java.util.Collections.singleton(1001), server.cart.ofUser(account.uid).keySet());

		shadowOf(Looper.getMainLooper()).idle();
		// The state of the remaining row's box after the delete isn't asserted, so it is only
		// ticked when unticked, since a click would otherwise clear it.
		if (!rowBoxes(cart).get(0).isChecked()) {
			rowBoxes(cart).get(0).performClick();
		}
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
		View root = cart.getWindow().getDecorView();
		// Deleting the last line swaps the list for the recommendations, and the server cart must
		// be empty.
		assertTrue(AppDriver.waitFor(() -> !AppDriver.shown(root, CartRecommendView.class).isEmpty(), 10000));
		assertTrue(server.cart.ofUser(account.uid).isEmpty());
		// On an empty cart the delete button is not shown, so it can't be tapped.
		assertEquals(null, deleteButton(cart));
	}

	@Test
	public void deletingTwoOfFiveLinesDrawsTheThreeLeft() {
		Passport.Account account = signInWithCart(1001, 1, 1004, 1, 1005, 1, 1008, 1, 1009, 1);
		// As on a phone, the screen is in touch mode: the list holds no focus.
		new android.app.Instrumentation().setInTouchMode(true);
		CartActivity cart = openCart();
		// Clears all ticks, then the idle lets the rows redraw before the first two are ticked.
		cart.findViewById(R.id.cart_select_ctl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rowBoxes(cart).get(0).performClick();
		rowBoxes(cart).get(1).performClick();
		deleteButton(cart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
		assertTrue(AppDriver.waitFor(() -> server.cart.ofUser(account.uid).size() == 3 && "合计：¥223.00".equals(text(cart, R.id.cart_count)), 10000));
		View root = cart.getWindow().getDecorView();
		// Draws the whole window into a bitmap of its size, so the list lays out and draws as on a
		// real frame before its rows are counted.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(3, rowBoxes(cart).size());
	}

	@Test
	public void theVisitorsCartComesBackAtTheNextStartAndJoinsTheUsersAtLogin() throws Exception {
		MainActivity main = openHome();
		Catalogue.Product product = promoted(true, main);
		addButtonOf(main, product.name).performClick();
		assertTrue(AppDriver.waitFor(() -> badge(main).equals("1"), 10000));
		// The app ends: its cookies and count go, the device keeps its files.
		AppDriver.closeAll();
		CookieUtil.getCookies().clear();
		com.ixmeren.emall.app.android.http.HttpHelper.getHttpClient(RuntimeEnvironment.getApplication()).getCookieStore().clear();
		AppConfig.setCartCount(0);
		MainActivity again = openHome();
		// The badge returns to 1, so the visitor's cart is read back from the device on restart.
		assertTrue(AppDriver.waitFor(() -> badge(again).equals("1"), 10000));

		Passport.Account account = signInWithCart(1002, 1);
		// After login the count covers the account's line of 1002 plus the visitor's line.
		assertTrue(AppDriver.waitFor(() -> AppConfig.getCartCount() == 2, 10000));
		// The account's own line is expected first and the visitor's line after it.
		assertEquals(java.util.Arrays.asList(1002, product.id), new ArrayList<Integer>(server.cart.ofUser(account.uid).keySet()));
	}

	@Test
	public void settlingAsksAboutSoldOutLinesAndPresaleMixesChecksStockAndOpensTheOrder() {
		signInWithCart(1001, 2, 1002, 1, 1003, 1);
		CartActivity cart = openCart();
		// The sold-out line, picked by hand, is asked about and taken off again.
		rowBoxes(cart).get(2).performClick();
		cart.findViewById(R.id.cart_submit).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("所选商品包含状态为“库存不足”商品，是否先去掉？"));
		dialog.findViewById(R.id.dialog_bt_ok).performClick();
		assertEquals("自动去掉下架或无货商品完成，请检测并重新结算", ShadowToast.getTextOfLatestToast());

		// The presale bottle goes on its own order.
		cart.findViewById(R.id.cart_submit).performClick();
		android.app.Dialog presale = ShadowDialog.getLatestDialog();
		assertTrue(texts(presale.getWindow().getDecorView()).contains("预售商品需单独结算，是否去掉预售商品？"));
		// Dropping the presale line leaves 1001 at count 2, so the total is 2 × 88.00 = 176.00.
		presale.findViewById(R.id.dialog_bt_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("合计：¥176.00", text(cart, R.id.cart_count));

		// Stock that ran low meanwhile stops the order.
		Catalogue.Product nappies = server.catalogue.product(1001);
		// Stock below the count of 2 makes settling fail. The finally puts 30 back even if the
		// wait fails, so the product isn't left short.
		nappies.stock = 1;
		try {
			cart.findViewById(R.id.cart_submit).performClick();
			assertTrue(AppDriver.waitFor(() -> "您购买的部分商品库存不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
		} finally {
			nappies.stock = 30;
		}
		cart.findViewById(R.id.cart_submit).performClick();
		// Settling opens the order as a fragment tagged "OrderFragment" inside the cart screen,
		// not as a new activity.
		assertTrue(AppDriver.waitFor(() -> cart.getSupportFragmentManager().findFragmentByTag("OrderFragment") != null
				&& shownTexts(cart).contains("确认订单"), 10000));
	}

	@Test
	public void settlingSignedOutLeadsToLogin() {
		MainActivity main = openHome();
		CartActivity cart = openCartWith(main, promoted(true, main));
		// Signed out, settling starts the login screen instead of an order.
		cart.findViewById(R.id.cart_submit).performClick();
		Intent next = AppDriver.nextStarted(cart, 5000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anEmptyCartShowsTheRecommendationsAndTheLoginButton() {
		CartActivity cart = openCart();
		View root = cart.getWindow().getDecorView();
		android.widget.Gallery gallery = AppDriver.shown(root, android.widget.Gallery.class).get(0);
		// The gallery is there at once but filled later, so its adapter count is polled.
		assertTrue(AppDriver.waitFor(() -> gallery.getAdapter().getCount() > 0, 10000));
		assertTrue(shownTexts(cart).containsAll(java.util.Arrays.asList("去逛逛", "登录后可同步购物车中的商品")));
		assertEquals(null, deleteButton(cart));
		// Go shopping leads to the home tab.
		for (TextView view : AppDriver.shown(root, TextView.class)) {
			if ("去逛逛".equals(view.getText().toString())) {
				view.performClick();
			}
		}
		Intent home = AppDriver.nextStarted(cart, 5000);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void addingPastTheStockNamesTheLimitAndTheLineKeepsTheStock() {
		// The line already holds 5 of 1006, the limit, so one more add is refused with the limit
		// named. The total stays 5 × 99.00 = 495.00.
		signInWithCart(1006, 5);
		android.app.Activity page = ProductPageTest.openProduct(ProductPageTest.productIntent(1006));
		page.findViewById(R.id.prod_detail_add_to_cart).performClick();
		assertTrue(AppDriver.waitFor(() -> page.getString(R.string._maxcanbuy, 5).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("合计：¥495.00", text(openCart(), R.id.cart_count));
	}

	@Test
	public void buyNowOnAProductPageAddsItAndOpensTheCart() {
		android.app.Activity page = ProductPageTest.openProduct(ProductPageTest.productIntent(1008));
		// Buy now adds the product as a visitor with the usual success toast, then starts the cart
		// screen, which must list it.
		page.findViewById(R.id.prod_detail_buynow).performClick();
		assertTrue(AppDriver.waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		Intent next = AppDriver.nextStarted(page, 5000);
		assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
		CartActivity cart = AppDriver.open(next);
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("防晒霜 SPF50 60ml"), 10000));
	}
}
