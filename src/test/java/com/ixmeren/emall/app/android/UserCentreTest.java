package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;
import com.ixmeren.emall.app.android.activity.ucenter.MyFavoriteActivity;
import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;
import com.ixmeren.emall.app.android.utils.CookieUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppDriver;
import stubserver.Passport;
import stubserver.ShopServer;
import stubserver.UserCentre;

/** The user centre: its home tab, profile, settings, wallet, gift cards, coupons, comments, favourites, addresses. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	private static int accounts = (int) (System.currentTimeMillis() % 100000);
	private ShopServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
		AppConfig.isLoggedIn = false;
		AppConfig.setPassportResult(null);
		AppConfig.setUserInfo(null);
		CookieUtil.getCookies().clear();
	}

	/** A fresh account, signed in through the login screen. */
	private Passport.Account signedIn() {
		String mobile = String.format("1390%07d", ++accounts);
		Passport.Account account = server.passport.register(mobile, null, "secret1");
		AppDriver.signIn(mobile, "secret1");
		assertTrue(AppConfig.isLoggedIn);
		return account;
	}

	private static MainActivity userCentre() {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
	}

	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		for (TextView text : AppDriver.shown(view, TextView.class)) {
			found.add(text.getText().toString());
		}
		return found;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String nextStartedClass(Activity activity) {
		Intent next = AppDriver.nextStarted(activity, 2000);
		assertNotNull(next);
		return next.getComponent().getClassName();
	}

	@Test
	public void userCentreOffersLoginWhenSignedOut() {
		MainActivity main = userCentre();
		assertEquals(View.VISIBLE, main.findViewById(R.id.go_login).getVisibility());
		assertTrue(!main.findViewById(R.id.uml_wallet).isShown());
		main.findViewById(R.id.go_login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
		main.findViewById(R.id.go_register).performClick();
		Intent register = AppDriver.nextStarted(main, 2000);
		assertEquals(1, register.getIntExtra("targetview", 0));
	}

	@Test
	public void userCentreShowsTheUsersFiguresAndOpensItsScreens() {
		Passport.Account account = signedIn();
		UserCentre.topUp(account, new BigDecimal("25.5"));
		MainActivity main = userCentre();
		assertTrue(AppDriver.waitFor(() -> text(main, R.id.uml_wallet_value).equals("25.5"), 10000));
		assertEquals("0.0", text(main, R.id.uml_giftcard_value));
		assertEquals("0", text(main, R.id.uml_coupon_value));
		assertEquals(account.nickName, text(main, R.id.nick_name));
		assertEquals(View.GONE, main.findViewById(R.id.go_login).getVisibility());

		main.findViewById(R.id.uml_wallet).performClick();
		Intent wallet = AppDriver.nextStarted(main, 2000);
		assertEquals(UcenterAppendActivity.class.getName(), wallet.getComponent().getClassName());
		assertEquals(R.id.uml_wallet, wallet.getIntExtra("index", 0));
		ListView menu = AppDriver.shown(main.getWindow().getDecorView(), ListView.class).get(0);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(AccountManageActivity.class.getName(), nextStartedClass(main));
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		assertEquals(MyFavoriteActivity.class.getName(), nextStartedClass(main));

		// The service phone row asks first, then dials.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		TextView service = null;
		for (TextView view : AppDriver.shown(main.getWindow().getDecorView(), TextView.class)) {
			if (view.getText().toString().contains(main.getString(R.string._4006_887_887))) {
				service = view;
			}
		}
		service.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains(main.getString(R.string._dialphone_confirm)));
		ask.findViewById(R.id.dialog_bt_ok).performClick();
		assertEquals(Intent.ACTION_CALL, AppDriver.nextStarted(main, 2000).getAction());
	}
}
