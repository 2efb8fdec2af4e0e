package com.ixmeren.emall.app.android;

import static com.ixmeren.emall.app.android.CartTest.shownTexts;
import static com.ixmeren.emall.app.android.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.order.OrderPayActivity;
import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.server();
		CartTest.reset();
	}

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
		address.isDefault = 1;
		account.addresses.add(address);
		return address;
	}

	/** Settles the signed-in user's whole cart and waits for the order confirmation. */
	static CartActivity confirmation() {
		CartActivity cart = CartTest.openCart();
		cart.findViewById(R.id.cart_submit).performClick();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("确认订单"), 10000));
		return cart;
	}

	@Test
	public void confirmingShowsAddressFreightAndTotalAndMakesTheOrder() {
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		addAddress(account, false);
		CartActivity cart = confirmation();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("¥98.00"), 10000));
		cart.findViewById(802).performClick();
		Intent next = AppDriver.nextStarted(cart, 10000);
		assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
		Orders.Order order = server.orders.of(account.uid).get(0);
		assertEquals(new BigDecimal("98.00"), order.toPay);
		assertEquals(Orders.UNPAID, order.status);
		assertTrue(server.cart.ofUser(account.uid).isEmpty());
	}

	/** The order confirmation resumes, as when the screen over it closed. */
	static void comeBack(CartActivity cart) {
		cart.getSupportFragmentManager().findFragmentByTag("OrderFragment").onResume();
	}

	@Test
	public void anAddressIsPickedFromTheListAndCashOnDeliveryOpensItsFinishPage() {
		Passport.Account account = CartTest.signInWithCart(1001, 2);
		CartActivity cart = confirmation();
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("您还没有收货地址，请先添加"), 10000));
		cart.findViewById(802).performClick();
		assertEquals("请选择\"收货人\"信息", ShadowToast.getTextOfLatestToast());

		addAddress(account, true);
		cart.findViewById(800).performClick();
		Intent pick = AppDriver.nextStarted(cart, 5000);
		assertEquals(ReceiveAddressActivity.MODE_SELECT, pick.getStringExtra(ReceiveAddressActivity.EXTRA_TYPE));
		ReceiveAddressActivity list = AppDriver.open(pick);
		assertTrue(AppDriver.waitFor(() -> list.findViewById(R.id.ai_receiver) != null, 10000));
		((View) list.findViewById(R.id.ai_receiver).getParent().getParent()).performClick();
		assertTrue(list.isFinishing());
		int freightAsked = server.hits("/base/transRef/getPrice");
		comeBack(cart);
		assertTrue(AppDriver.waitFor(() -> shownTexts(cart).contains("收货人：张三"), 10000));
		assertTrue(AppDriver.waitFor(() -> server.hits("/base/transRef/getPrice") > freightAsked, 10000));
		AppDriver.waitFor(() -> false, 500);

		// Chaoyang takes cash on delivery: it asks first, then the order waits for delivery.
		((android.widget.RadioButton) cart.findViewById(R.id.pay_indoor)).performClick();
		cart.findViewById(802).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(HomeTest.texts(dialog.getWindow().getDecorView()).contains("确定使用货到付款提交订单吗？"));
		dialog.findViewById(R.id.dialog_bt_ok).performClick();
		Intent next = AppDriver.nextStarted(cart, 10000);
		assertEquals(Orders.TO_SHIP, server.orders.of(account.uid).get(0).status);
		OrderPayActivity pay = AppDriver.open(next);
		assertTrue(AppDriver.waitFor(() -> shownTexts(pay).contains("订单提交成功，请在收货时付款"), 10000));
		assertTrue(shownTexts(pay).contains("¥176.0"));
	}
}
