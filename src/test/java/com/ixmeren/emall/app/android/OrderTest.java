/*
 * Drives the order flow of the app against the stub shop server through Robolectric: confirming a
 * cart's order, choosing an address and a way to pay, paying through UnionPay or the Alipay pages,
 * and working with the order list and an order's detail. Each test signs a user in with a cart
 * through CartTest, builds server state such as addresses, coupons, wallet money or failing paths,
 * taps views, and waits on shown texts or server hit counts with AppDriver.waitFor. Helpers chain:
 * newOrder uses placeOrder, which uses confirmation, which opens the cart. Server failures, open
 * screens and cart state are undone after each test so tests do not leak into one another.
 */
package com.ixmeren.emall.app.android;

import static com.ixmeren.emall.app.android.CartTest.shownTexts;
import static com.ixmeren.emall.app.android.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.order.OrderDetailActivity;
import com.ixmeren.emall.app.android.activity.order.OrderListActivity;
import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Areas;
import stubserver.Orders;
import stubserver.Passport;
import stubserver.ShopServer;
import stubserver.UserCentre;

/** Confirming an order, paying it, the order list and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Stub server shared by the helpers and the assertions; the order objects it holds are the
	 * same ones the tests read and change directly.
	 */
	private ShopServer server;

	/**
	 * Takes the stub server and clears CartTest's state before each test, so every test starts
	 * signed out with an empty cart.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppDriver.server();
		CartTest.reset();
	}

	/**
	 * recover drops any path that was set to fail, closeAll ends the screens the test opened, and
	 * the cart state is reset again so the next test cannot see this one's user.
	 */
	@After
	public void tearDown() throws Exception {
		server.recover();
		AppDriver.closeAll();
		CartTest.reset();
	}

	/** A default address in Beijing: Chaoyang takes cash on delivery, Dongcheng does not. */
	static UserCentre.Address addAddress(Passport.Account account, boolean cod) {
		String province = Areas.children(Areas.ROOT).get(0);
		String city = Areas.children(province).get(0);
		UserCentre.Address address = new UserCentre.Address();
		// Id 90000 plus the uid keeps one address per account unique; a second address for the
		// same account must change it, as cashOnDeliveryFollowsTheChosenAddress does.
		address.recvAddrId = 90000 + account.uid;
		address.uid = account.uid;
		address.recvName = "张三";
		address.mobile = account.mobile;
		address.provinceCode = province;
		address.province = Areas.name(province);
		address.cityCode = city;
		address.city = Areas.name(city);
		address.countyCode = Areas.children(city).get(cod ? 0 : 2);
		address.county = Areas.name(address.countyCode);
		address.detailAddr = "建国路1号";
		// Marked default, so the confirmation shows this receiver without a pick.
		address.isDefault = 1;
		account.addresses.add(address);
		return address;
	}

	/** Settles the signed-in user's whole cart and waits for the order confirmation. */
	static CartActivity confirmation() {
		// Needs a signed-in user with a cart; the submit tap asks for the confirmation, and the
		// test fails if its title has not shown within ten seconds.
		CartActivity cart = CartTest.openCart();
		cart.findViewById(R.id.cart_submit).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("确认订单"), 10000));
		return cart;
	}

	@Test
	public void confirmingShowsAddressFreightAndTotalAndMakesTheOrder() {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		addAddress(account, false);
		// Count taken before the screen opens, so the check further down sees only this screen's
		// requests.
		int cashier = server.hits("/cart/cashier");
		// Freight answers 500 until recover is called further down.
		server.failWith("/base/transRef/getPrice", 500, "");
		CartActivity cart = confirmation();
		assertTrue(AppDriver.waitFor(() -> server.hits("/base/transRef/getPrice") > 0 && shownTexts(cart).contains("收货人：张三"), 10000));
		// Without the freight the order waits; the tap asks for it again.
		cart.findViewById(802).performClick();
		assertEquals("查询邮费失败", ShadowToast.getTextOfLatestToast());
		server.recover();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("¥98.00"), 10000));
		// The balances are asked for once, not again on every answer.
		AppDriver.waitFor(() -> false, 1000);
		// Exactly one more cashier request, although freight was asked for twice.
		assertEquals(1, server.hits("/cart/cashier") - cashier);
		// Dongcheng takes no cash on delivery.
		assertTrue(AppDriver.waitFor(() -> !cart.findViewById(R.id.pay_indoor).isEnabled(), 5000));
		assertEquals("该订单不支持货到付款", ShadowToast.getTextOfLatestToast());
		cart.findViewById(802).performClick();
		Intent next = AppDriver.nextStarted(cart, 10000);
		assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
		// The server holds the new order; 98.00 is what the user pays, and the cart must be empty
		// after ordering.
		Orders.Order order = server.orders.of(account.uid).get(0);
		assertEquals(new BigDecimal("98.00"), order.toPay);
		assertEquals(Orders.UNPAID, order.status);
		assertTrue(server.cart.ofUser(account.uid).isEmpty());
	}

	@Test
	public void theConfirmationCountsThePiecesOfTheSelectedLines() {
		// Two lines of five pieces each; tapping the second row's box leaves only the first
		// selected, so the confirmation counts 5 pieces, not 10.
		CartTest.signInWithCart(1001, 5, 1005, 5);
		CartActivity cart = CartTest.openCart();
		CartTest.rowBoxes(cart).get(1).performClick();
		cart.findViewById(R.id.cart_submit).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("确认订单"), 10000));
		assertTrue(shownTexts(cart).contains("5件商品"));
	}

	/** The order confirmation resumes, as when the screen over it closed. */
	static void comeBack(CartActivity cart) {
		// Calls onResume on the fragment directly, standing in for the lifecycle event a closing
		// screen would give.
		cart.getSupportFragmentManager().findFragmentByTag("OrderFragment").onResume();
	}

	@Test
	public void anAddressIsPickedFromTheListAndCashOnDeliveryOpensItsFinishPage() {
		Passport.Account account = CartTest.signInWithCart(1001, 2);
		CartActivity cart = confirmation();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("您还没有收货地址，请先添加"), 10000));
		// With no address yet, tapping view 802 only toasts and places no order.
		cart.findViewById(802).performClick();
		assertEquals("请选择\"收货人\"信息", ShadowToast.getTextOfLatestToast());

		addAddress(account, true);
		// View 800 opens the address list in select mode, checked through the extra of the started
		// intent.
		cart.findViewById(800).performClick();
		Intent pick = AppDriver.nextStarted(cart, 5000);
		assertEquals(ReceiveAddressActivity.MODE_SELECT, pick.getStringExtra(ReceiveAddressActivity.EXTRA_TYPE));
		ReceiveAddressActivity list = AppDriver.open(pick);
		assertTrue(AppDriver.waitFor(() -> list.findViewById(R.id.ai_receiver) != null, 10000));
		((View) list.findViewById(R.id.ai_receiver).getParent().getParent()).performClick();
		assertTrue(list.isFinishing());
		// Freight count taken before returning, so the next wait proves that a new address makes
		// the screen ask for freight again.
		int freightAsked = server.hits("/base/transRef/getPrice");
		comeBack(cart);
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("收货人：张三"), 10000));
		assertTrue(AppDriver.waitFor(() -> server.hits("/base/transRef/getPrice") > freightAsked, 10000));
		// Half a second for the freight answer to settle before the payment choice.
		AppDriver.waitFor(() -> false, 500);

		// Chaoyang takes cash on delivery: it asks first, then the order waits for delivery.
		((android.widget.RadioButton) cart.findViewById(R.id.pay_indoor)).performClick();
		cart.findViewById(802).performClick();
		// Cash on delivery does not order at once: a dialog asks first, and only its OK button
		// places the order.
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(HomeTest.texts(dialog.getWindow().getDecorView()).contains("确定使用货到付款提交订单吗？"));
		dialog.findViewById(R.id.dialog_bt_ok).performClick();
		Intent next = AppDriver.nextStarted(cart, 10000);
		// A cash-on-delivery order skips payment and waits for shipping.
		assertEquals(Orders.TO_SHIP, server.orders.of(account.uid).get(0).status);
		OrderPayActivity pay = AppDriver.open(next);
		assertTrue(AppDriver.waitFor(() -> shownTexts(pay).contains("订单提交成功，请在收货时付款"), 10000));
		assertTrue(shownTexts(pay).contains("¥176.0"));
	}

	/** Picks the address of that receiver from the list the order confirmation opens, and comes back to it. */
	static void pickAddress(CartActivity cart, String receiver) {
		cart.findViewById(800).performClick();
		ReceiveAddressActivity list = AppDriver.open(AppDriver.nextStarted(cart, 5000));
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains(receiver), 10000));
		Screen.tap(list.getWindow().getDecorView(), receiver);
		comeBack(cart);
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains(receiver), 10000));
	}

	@Test
	public void cashOnDeliveryFollowsTheChosenAddress() {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		addAddress(account, true);
		// A second address, in Dongcheng, for 李四.
		UserCentre.Address dongcheng = addAddress(account, false);
		// The copy made by addAddress has the first address's id; raising it by one and clearing
		// isDefault keeps the two addresses apart and the first one default.
		dongcheng.recvAddrId++;
		dongcheng.recvName = "李四";
		dongcheng.isDefault = 0;
		CartActivity cart = confirmation();
		android.widget.RadioButton indoor = cart.findViewById(R.id.pay_indoor);
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("收货人：张三"), 10000));
		indoor.performClick();
		pickAddress(cart, "收货人：李四");
		// Picking the Dongcheng receiver turns cash on delivery off, and the next line checks that
		// online payment is chosen instead.
		assertTrue(AppDriver.waitFor(() -> !indoor.isEnabled(), 10000));
		assertTrue(((android.widget.RadioButton) cart.findViewById(R.id.pay_online)).isChecked());
		pickAddress(cart, "收货人：张三");
		// Picking the first receiver again turns cash on delivery back on.
		assertTrue(AppDriver.waitFor(() -> indoor.isEnabled(), 10000));
	}

	/** Places an order of the cart's lines (to a Dongcheng address) and opens the pay screen with its ways. */
	OrderPayActivity placeOrder(Passport.Account account) {
		// A Dongcheng address, so the order has to be paid online.
		addAddress(account, false);
		CartActivity cart = confirmation();
		// Both freight and receiver must have arrived before the order is submitted; the
		// half-second pause lets the screen finish with the freight answer.
		assertTrue(AppDriver.waitFor(() -> server.hits("/base/transRef/getPrice") > 0 && shownTexts(cart).contains("收货人：张三"), 10000));
		AppDriver.waitFor(() -> false, 500);
		cart.findViewById(802).performClick();
		OrderPayActivity pay = AppDriver.open(AppDriver.nextStarted(cart, 10000));
		// The pay screen is ready when its Alipay-client row, whose view id is that drawable id,
		// exists.
		assertTrue(AppDriver.waitFor(() -> pay.findViewById(R.drawable.alipayclient) != null, 10000));
		return pay;
	}

	/** A new user's unpaid order of one nappy pack (98.00 with freight). */
	Orders.Order newOrder() {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		placeOrder(account);
		// Index 0 is the newest order, since orders come newest first (the eleventh order placed
		// is at index 0 in touchingMoreAtTheListsEndAppendsTheNextPage).
		return server.orders.of(account.uid).get(0);
	}

	/** Goes through the UnionPay plug-in, which hands its answer back to the pay screen. */
	static void payByUnionPay(OrderPayActivity pay, String answer) {
		// Sets what the stubbed plug-in answers; the finally block puts it back to cancel, so a
		// later test never pays by accident.
		com.unionpay.uppay.PayActivity.setPayResult(answer);
		try {
			// The last way, below the screen's edge here: its row as the list makes it.
			android.widget.ListView list = AppDriver.shown(pay.getWindow().getDecorView(), android.widget.ListView.class).get(0);
			// The row is built through the adapter, since it is not laid out on screen; index 2
			// must be the UnionPay way, checked by its id.
			View row = list.getAdapter().getView(2, null, list);
			assertEquals(R.drawable.unionpay, row.getId());
			row.performClick();
			Intent plugin = AppDriver.nextStarted(pay, 10000);
			android.app.Activity plug = AppDriver.open(plugin);
			// Robolectric does not deliver the plug-in's result by itself, so its result code and
			// intent are handed to the pay screen here.
			shadowOf(pay).receiveResult(plugin, shadowOf(plug).getResultCode(), shadowOf(plug).getResultIntent());
		} finally {
			com.unionpay.uppay.PayActivity.setPayResult("cancel");
		}
	}

	/** Pays on the pay screen the intent opens: the gateway has the payment and UnionPay answers success. */
	void payOn(Intent payScreen, String orderId) {
		OrderPayActivity pay = AppDriver.open(payScreen);
		assertTrue(AppDriver.waitFor(() -> pay.findViewById(R.drawable.alipayclient) != null, 10000));
		// The gateway is told about the payment first; the success answer from UnionPay alone does
		// not make the screen say paid.
		server.orders.payAtGateway(orderId);
		payByUnionPay(pay, "success");
		assertTrue(AppDriver.waitFor(() -> shownTexts(pay).contains("支付成功"), 10000));
	}

	@Test
	public void payingAnswersNotPaidUntilTheGatewayHasThePayment() {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		OrderPayActivity pay = placeOrder(account);
		String orderId = server.orders.of(account.uid).get(0).orderId;
		assertTrue(shownTexts(pay).contains("待支付金额：¥98.00"));
		assertTrue(shownTexts(pay).contains("支付宝客户端支付"));

		// The Alipay client pays nothing: the failure page offers to pay again.
		pay.findViewById(R.drawable.alipayclient).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(pay).contains("支付失败"), 10000));
		// Paying again starts a fresh pay screen and finishes the failed one.
		pay.findViewById(R.id.pfl_go_pay).performClick();
		Intent again = AppDriver.nextStarted(pay, 5000);
		assertEquals(OrderPayActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(pay.isFinishing());

		OrderPayActivity second = AppDriver.open(again);
		assertTrue(AppDriver.waitFor(() -> second.findViewById(R.drawable.alipayclient) != null, 10000));
		payByUnionPay(second, "cancel");
		assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
		// A cancelled plug-in payment leaves the order unpaid on the server.
		assertEquals(Orders.UNPAID, server.orders.orders.get(orderId).status);

		server.orders.payAtGateway(orderId);
		payByUnionPay(second, "success");
		assertTrue(AppDriver.waitFor(() -> shownTexts(second).contains("支付成功"), 10000));
		assertEquals(Orders.PAID, server.orders.orders.get(orderId).status);
		// The success page's buttons: one opens the order detail with the order id, the other goes
		// to the main screen's first tab, index 0.
		second.findViewById(R.id.pfl_look).performClick();
		Intent look = AppDriver.nextStarted(second, 5000);
		assertEquals(OrderDetailActivity.class.getName(), look.getComponent().getClassName());
		assertEquals(orderId, look.getStringExtra("orderId"));
		second.findViewById(R.id.pfl_walkaround).performClick();
		Intent home = AppDriver.nextStarted(second, 5000);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("index", -1));
	}

	@Test
	public void payingOnTheAlipayWebPageReadsPaidOnReturn() throws Exception {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		OrderPayActivity pay = placeOrder(account);
		String orderId = server.orders.of(account.uid).get(0).orderId;
		server.orders.payAtGateway(orderId);
		pay.findViewById(R.drawable.alipaywap).performClick();
		// The Alipay web way shows a web view inside the pay screen; the wait ends once it has
		// loaded a URL.
		assertTrue(AppDriver.waitFor(() -> !AppDriver.shown(pay.getWindow().getDecorView(), android.webkit.WebView.class).isEmpty()
				&& shadowOf(AppDriver.shown(pay.getWindow().getDecorView(), android.webkit.WebView.class).get(0)).getLastLoadedUrl() != null, 10000));
		android.webkit.WebView web = AppDriver.shown(pay.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
		String page = AppDriver.browse(web);
		assertTrue(page.contains("支付成功"));
		// Its link back to the shop closes the web page; the pay screen then reads the order's state.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1"));
		AppDriver.browse(web);
		// The user leaves the app before the page closes (1.5 s); it closes when they come back.
		AppDriver.controller(pay).pause().saveInstanceState(new android.os.Bundle()).stop();
		// Two seconds is longer than the 1.5 s delay, and idling the main looper runs the delayed
		// close while the screen is stopped.
		Thread.sleep(2000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// On resume PayWapFragment makes the pending pop, and the pay screen then reads the paid
		// order.
		AppDriver.controller(pay).restart().resume();
		assertTrue(AppDriver.waitFor(() -> shownTexts(pay).contains("支付成功"), 10000));
		assertEquals(Orders.PAID, server.orders.orders.get(orderId).status);
	}

	/** Taps a tab of the order list (its label). */
	static void tapTab(android.app.Activity activity, String label) {
		// Searches every shown TextView for the label and fails with an AssertionError if none
		// matches.
		for (TextView view : AppDriver.shown(activity.getWindow().getDecorView(), TextView.class)) {
			if (label.equals(view.getText().toString())) {
				View tab = view;
				// Climbs from the label to the view whose parent is the TabBar, the tab as a
				// whole.
				while (!(tab.getParent() instanceof com.ixmeren.emall.app.android.view.common.TabBar)) {
					tab = (View) tab.getParent();
				}
				long t = android.os.SystemClock.uptimeMillis();
				// The tab gets a down and an up touch 50 ms apart at (1, 1) rather than
				// performClick, so whatever reacts to touches on the tab sees a tap.
				tab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
				tab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
				return;
			}
		}
		throw new AssertionError("no tab " + label);
	}

	/** The shown action button of the order list with that text. */
	static View button(android.app.Activity activity, String text) {
		for (TextView view : AppDriver.shown(activity.getWindow().getDecorView(), TextView.class)) {
			// Only the list's action buttons, which carry the id oli_btn_blue, count; returns null
			// when none shows that text.
			if (view.getId() == R.id.oli_btn_blue && text.equals(view.getText().toString())) {
				return view;
			}
		}
		return null;
	}

	/** Confirms receipt through the list's button and its dialog. */
	static void confirmReceipt(OrderListActivity list) {
		// Waits for the button to show, taps it, confirms the dialog, and waits for the success
		// toast.
		assertTrue(AppDriver.waitFor(() -> button(list, "确认收货") != null, 10000));
		button(list, "确认收货").performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(HomeTest.texts(dialog.getWindow().getDecorView()).contains("确认收货吗？"));
		dialog.findViewById(R.id.dialog_bt_ok).performClick();
		assertTrue(AppDriver.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void theOrderListPaysConfirmsReceiptAndOpensAnOrder() {
		String orderId = newOrder().orderId;
		OrderListActivity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("index", OrderListActivity.TAB_UNPAY));
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains(orderId) && shownTexts(list).contains("等待付款"), 10000));
		assertTrue(shownTexts(list).contains("¥98.00"));
		button(list, "去支付").performClick();
		Intent pay = AppDriver.nextStarted(list, 10000);
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent carries the order as a serializable under "ety".
		assertEquals(orderId, ((com.ixmeren.emall.app.android.callbackbeans.OrderResult) pay.getSerializableExtra("ety")).getOrderId());

		payOn(pay, orderId);
		// Shipping works here because payOn left the order paid.
		server.orders.ship(orderId);
		tapTab(list, "待收货");
		confirmReceipt(list);
		assertEquals(Orders.FINISHED, server.orders.orders.get(orderId).status);

		tapTab(list, "全部订单");
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains("已完成"), 10000));
		android.widget.ListView rows = AppDriver.shown(list.getWindow().getDecorView(), android.widget.ListView.class).get(0);
		// Position getHeaderViewsCount is the first order row, below any list headers.
		rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
		Intent detail = AppDriver.nextStarted(list, 5000);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(orderId, detail.getStringExtra("orderId"));
	}

	@Test
	public void aReceivedOrderInAllOrdersLosesItsButton() {
		Orders.Order order = newOrder();
		// Paid, then sent out.
		order.status = Orders.PAID;
		server.orders.ship(order.orderId);
		OrderListActivity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("index", OrderListActivity.TAB_ALL));
		confirmReceipt(list);
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains("已完成"), 10000));
		// Once received, the order has no 确认收货 button in the all-orders tab.
		assertEquals(null, button(list, "确认收货"));
	}

	@Test
	public void touchingMoreAtTheListsEndAppendsTheNextPage() {
		Passport.Account account = CartTest.signInWithCart();
		// Ordering empties the cart, so each of the eleven orders puts one pack back first.
		for (int i = 0; i < 11; i++) {
			server.cart.ofUser(account.uid).put(1001, 1);
			placeOrder(account);
		}
		// Index 10 is the first order placed; it falls outside the first page of ten.
		String oldest = server.orders.of(account.uid).get(10).orderId;
		OrderListActivity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("index", OrderListActivity.TAB_ALL));
		com.ixmeren.emall.app.android.view.PullListView rows = AppDriver.shown(list.getWindow().getDecorView(),
				com.ixmeren.emall.app.android.view.PullListView.class).get(0);
		assertTrue(AppDriver.waitFor(() -> rows.getInnerAdapter().getCount() == 10, 10000));
		// Scrolled to its end, the list shows 更多; a finger on it asks for page 2, which holds the oldest order.
		rows.setSelection(rows.getCount() - 1);
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains("更多"), 10000));
		int asked = server.hits("/user/order/getOrderList");
		Screen.touch(list.getWindow().getDecorView(), "更多");
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains(oldest), 10000));
		// One touch gives exactly one list request, adding one row (10 to 11), and the 更多 row goes
		// away since no page is left.
		assertEquals(1, server.hits("/user/order/getOrderList") - asked);
		assertEquals(11, rows.getInnerAdapter().getCount());
		assertFalse(shownTexts(list).contains("更多"));
	}

	@Test
	public void anEmptyTabSaysSo() {
		CartTest.signInWithCart();
		OrderListActivity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
				.putExtra("index", OrderListActivity.TAB_UNRECE));
		// A user with no orders sees the empty text on the tab of orders to receive.
		assertTrue(AppDriver.waitFor(() -> shownTexts(list).contains("暂无订单信息"), 10000));
	}

	@Test
	public void theOrderDetailShowsTheOrderItsTraceAndProductsAndActsByStatus() {
		String orderId = newOrder().orderId;
		OrderDetailActivity detail = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("orderId", orderId));
		assertTrue(AppDriver.waitFor(() -> shownTexts(detail).contains("等待付款"), 10000));
		assertTrue(shownTexts(detail).containsAll(java.util.Arrays.asList(orderId, "¥98.00", "婴儿纸尿裤 L码 54片", "取消订单", "去支付")));

		// View 800 shows a screen with the order's trace; popBackStackImmediate returns to the
		// detail. View 821 shows the products and disappears while they show.
		detail.findViewById(800).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(detail).contains("您提交了订单"), 5000));
		detail.getSupportFragmentManager().popBackStackImmediate();
		detail.findViewById(821).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(detail).contains("婴儿纸尿裤 L码 54片") && detail.findViewById(821) == null, 5000));
		detail.getSupportFragmentManager().popBackStackImmediate();

		// On an unpaid order, view 811 starts the pay screen; on a shipped one, the same view
		// confirms receipt.
		detail.findViewById(811).performClick();
		Intent pay = AppDriver.nextStarted(detail, 10000);
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());

		// Paid and shipped: receipt is confirmed, then the order can be commented on.
		payOn(pay, orderId);
		server.orders.ship(orderId);
		((com.ixmeren.emall.app.android.view.pay.OrderDetailView) AppDriver.shown(detail.getWindow().getDecorView(),
				com.ixmeren.emall.app.android.view.pay.OrderDetailView.class).get(0)).loadDetail();
		assertTrue(AppDriver.waitFor(() -> shownTexts(detail).contains("确认收货"), 10000));
		detail.findViewById(811).performClick();
		assertTrue(AppDriver.waitFor(() -> "确认收货操作成功".equals(ShadowToast.getTextOfLatestToast())
				&& shownTexts(detail).contains("去评价"), 10000));
		assertEquals(Orders.FINISHED, server.orders.orders.get(orderId).status);
	}

	@Test
	public void theWarehouseShipsNoUnpaidOrder() {
		String orderId = newOrder().orderId;
		// Ship on an unpaid order leaves it waiting for payment, and the detail still offers to
		// pay.
		server.orders.ship(orderId);
		OrderDetailActivity detail = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("orderId", orderId));
		assertTrue(AppDriver.waitFor(() -> shownTexts(detail).contains("等待付款"), 10000));
		assertTrue(shownTexts(detail).contains("去支付"));
	}

	@Test
	public void anUnpaidOrderIsCancelledAfterItsDialog() {
		Orders.Order order = newOrder();
		OrderDetailActivity detail = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("orderId", order.orderId));
		assertTrue(AppDriver.waitFor(() -> shownTexts(detail).contains("取消订单"), 10000));
		// Taps every shown button whose text is 取消订单.
		for (android.widget.Button button : AppDriver.shown(detail.getWindow().getDecorView(), android.widget.Button.class)) {
			if ("取消订单".equals(button.getText().toString())) {
				button.performClick();
			}
		}
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
		assertTrue(AppDriver.waitFor(() -> "取消订单操作成功".equals(ShadowToast.getTextOfLatestToast())
				&& shownTexts(detail).contains("已取消"), 10000));
		// The order object is the server's own, so its status shows the cancel directly.
		assertEquals(Orders.CANCELED, order.status);
	}

	@Test
	public void aCouponAndTheWalletLowerThePaymentAfterThePayPasswordAndInvoiceHead() {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		addAddress(account, false);
		// 50.00 in the wallet and a pay password, both needed once the wallet is switched on.
		UserCentre.topUp(account, new BigDecimal("50.00"), "ALIPAY");
		server.orders.setPayPassword(account, "135790");
		long now = System.currentTimeMillis();
		// A 10.00 coupon for orders of at least 50, valid from a minute ago until a day from now,
		// so it counts as usable.
		UserCentre.Coupon coupon = new UserCentre.Coupon("T" + account.uid, "全场通用", new BigDecimal("10.00"), 50,
				new java.util.Date(now - 60000), new java.util.Date(now + 86400000));
		account.coupons.add(coupon);
		CartActivity cart = confirmation();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).containsAll(java.util.Arrays.asList("1张可用", "余额：50.00", "¥98.00")), 10000));

		cart.findViewById(R.id.cpl_coupon_switch).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).containsAll(java.util.Arrays.asList("使用范围：", "全场通用")), 10000));
		android.support.v4.app.Fragment privi = cart.getSupportFragmentManager().findFragmentByTag("PriviFragment");
		AppDriver.shown(privi.getView(), android.widget.CheckBox.class).get(0).performClick();
		// The coupon is applied through a request to the server; popping the coupon screen only
		// after that hit and a short pause lets the total update.
		assertTrue(AppDriver.waitFor(() -> server.hits("/user/spticket/use") > 0, 10000));
		AppDriver.waitFor(() -> false, 300);
		cart.getSupportFragmentManager().popBackStackImmediate();
		// 98.00 less the 10.00 coupon gives 88.00.
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("已抵扣¥10.00") && shownTexts(cart).contains("¥88.00"), 10000));

		cart.findViewById(R.id.cpl_wallet_switch).performClick();
		// The whole 50.00 wallet goes toward the 88.00, so 38.00 is left to pay.
		assertTrue(shownTexts(cart).contains("¥38.00"));
		cart.findViewById(802).performClick();
		// With the wallet on, the order waits for the pay password.
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		android.widget.EditText password = AppDriver.shown(cart.findViewById(R.id.cpl_wallet_pass_layout), android.widget.EditText.class).get(0);
		password.setText("135790");

		((android.widget.RadioButton) cart.findViewById(R.id.invoice_true)).performClick();
		((android.widget.Spinner) cart.findViewById(R.id.invoice_type)).setSelection(1);
		// Invoice selection 1 needs a header; a pause lets the spinner's choice settle before the
		// tap.
		AppDriver.waitFor(() -> false, 300);
		cart.findViewById(802).performClick();
		assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) cart.findViewById(R.id.invoice_header)).setText("某某公司");
		cart.findViewById(802).performClick();
		assertEquals(OrderPayActivity.class.getName(), AppDriver.nextStarted(cart, 10000).getComponent().getClassName());
		Orders.Order order = server.orders.of(account.uid).get(0);
		// The server order keeps 38.00 to pay and the invoice header, the wallet is emptied, and
		// the coupon is marked used.
		assertEquals(new BigDecimal("38.00"), order.toPay);
		assertEquals("某某公司", order.invoiceHead);
		assertEquals(0, account.wallet.signum());
		assertTrue(coupon.used);
	}
}
