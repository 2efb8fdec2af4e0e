/*
 * Drives the user-centre screens end to end under Robolectric against a stub shop server. Each
 * test arranges data straight on the server (accounts, addresses, wallet records, coupons, gift
 * cards, favourites, orders), signs in through the real login screen where it needs to, and opens
 * an activity through AppDriver. It then acts through clicks, touches and typed text and waits for
 * the asynchronous round trip to show up in toasts, dialogs, visible texts or the server's own
 * account objects. Helpers find views by type among shown views, or by id on the page on top of a
 * flipper. AppConfig, CookieUtil, CartTest and AddressEditView keep shared static state, which
 * tearDown resets after every test so the next one starts signed out with an empty cart.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ViewFlipper;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.activity.cart.CartActivity;
import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;
import com.ixmeren.emall.app.android.activity.ucenter.MyFavoriteActivity;
import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;
import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.view.common.ColorFilterTextView;
import com.ixmeren.emall.app.android.view.PullListView;
import com.ixmeren.emall.app.android.view.SelectGridLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.DropDownTabBar;
import com.ixmeren.emall.app.android.view.common.TabBar;
import com.ixmeren.emall.app.android.view.ucenter.AddressEditView;
import com.ixmeren.emall.app.android.view.ucenter.AboutUsView;
import com.ixmeren.emall.app.android.view.ucenter.AddressListView;
import com.ixmeren.emall.app.android.view.ucenter.CommentPage;
import com.ixmeren.emall.app.android.view.ucenter.CouponHelpLayout;
import com.ixmeren.emall.app.android.view.ucenter.FeedbackView;
import com.ixmeren.emall.app.android.view.ucenter.GiftCardActivateView;
import com.ixmeren.emall.app.android.view.ucenter.UcenterView;

import java.io.File;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.Catalogue;
import stubserver.Orders;
import stubserver.Passport;
import stubserver.ShopServer;
import stubserver.UserCentre;

/** The user centre: its home tab, profile, settings, wallet, gift cards, coupons, comments, favourites, addresses. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * Source of the digits in each new account's mobile number. It is static, so increments carry
	 * across the tests of this class. Starting from the clock's last five digits makes a repeat of
	 * an earlier run's numbers unlikely.
	 */
	private static int accounts = (int) (System.currentTimeMillis() % 100000);
	/**
	 * Set anew for every test. Tests reach into its passport, userCentre, orders, catalogue and
	 * cart both to arrange data and to check what the app sent.
	 */
	private ShopServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
	}

	@After
	public void tearDown() throws Exception {
		// Order matters: the server is restored and every opened activity closed before the static
		// login, cart, cookie and address-selection state is cleared. Without this, one test's
		// login or selected address would leak into the next.
		server.recover();
		AppDriver.closeAll();
		CartTest.reset();
		AppConfig.isLoggedIn = false;
		AppConfig.setPassportResult(null);
		AppConfig.setUserInfo(null);
		CookieUtil.getCookies().clear();
		// Select mode stores the tapped address in this static field, so it must be cleared or a
		// later test would see a stale selection.
		AddressEditView.selectedAddress = null;
	}

	/** A fresh account, signed in through the login screen. */
	private Passport.Account signedIn() {
		// Pre-increment, so each call gets a new number. The counter is zero-padded to seven
		// digits after a four-digit prefix; for example, 41234 gives 13900041234, an eleven-digit
		// mobile.
		String mobile = String.format("1390%07d", ++accounts);
		Passport.Account account = server.passport.register(mobile, null, "secret1");
		// The account is registered on the server first, then signed in through the login screen,
		// so AppConfig and the cookies are filled the way the app fills them.
		AppDriver.signIn(mobile, "secret1");
		// Fails early if the login flow did not complete, rather than letting a later wait time
		// out.
		assertTrue(AppConfig.isLoggedIn);
		return account;
	}

	private static MainActivity userCentre() {
		// Opens MainActivity with the extra "index" set to 3. Every test here uses this to land on
		// the user-centre tab.
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
	}

	/**
	 * Collects the text of every shown TextView under the view, in the order AppDriver.shown
	 * returns them. Buttons and check boxes count too, since they extend TextView. Callers use it
	 * for contains checks.
	 */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		for (TextView text : AppDriver.shown(view, TextView.class)) {
			found.add(text.getText().toString());
		}
		return found;
	}

	static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if no
		// view has it.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String nextStartedClass(Activity activity) {
		// Waits up to two seconds for the activity to start something. The null check turns a
		// missing start into an assertion failure instead of a NullPointerException on
		// getComponent.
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
		// The default of 0 means a register intent that lacks the extra fails this check instead
		// of passing by chance.
		assertEquals(1, register.getIntExtra("targetview", 0));
	}

	@Test
	public void userCentreShowsTheUsersFiguresAndOpensItsScreens() {
		Passport.Account account = signedIn();
		// A top-up of 25.5 is shown as the plain text "25.5". The wait is needed because the
		// figures arrive from the server after the tab opens.
		UserCentre.topUp(account, new BigDecimal("25.5"), "支付宝");
		MainActivity main = userCentre();
		assertTrue(AppDriver.waitFor(() -> text(main, R.id.uml_wallet_value).equals("25.5"), 10000));
		assertEquals("0", text(main, R.id.uml_giftcard_value));
		assertEquals("0", text(main, R.id.uml_coupon_value));
		assertEquals(account.nickName, text(main, R.id.nick_name));
		assertEquals(View.GONE, main.findViewById(R.id.go_login).getVisibility());

		main.findViewById(R.id.uml_wallet).performClick();
		Intent wallet = AppDriver.nextStarted(main, 2000);
		assertEquals(UcenterAppendActivity.class.getName(), wallet.getComponent().getClassName());
		// The extra carries the view id of the tapped row, which tells UcenterAppendActivity which
		// page to show.
		assertEquals(R.id.uml_wallet, wallet.getIntExtra("index", 0));
		// The first shown ListView is the user-centre menu. Positions 2 and 3 are its
		// account-management and favourites rows, as the started classes confirm.
		ListView menu = AppDriver.shown(main.getWindow().getDecorView(), ListView.class).get(0);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(AccountManageActivity.class.getName(), nextStartedClass(main));
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		assertEquals(MyFavoriteActivity.class.getName(), nextStartedClass(main));

		// The service phone row asks first, then dials.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		// The last matching TextView wins. If none matches, service stays null and the click below
		// throws.
		TextView service = null;
		for (TextView view : AppDriver.shown(main.getWindow().getDecorView(), TextView.class)) {
			if (view.getText().toString().contains(main.getString(R.string._4006_887_887))) {
				service = view;
			}
		}
		service.performClick();
		// Tapping the row only opens a confirmation dialog; the call intent starts only after its
		// OK button is pressed.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains(main.getString(R.string._dialphone_confirm)));
		ask.findViewById(R.id.dialog_bt_ok).performClick();
		assertEquals(Intent.ACTION_CALL, AppDriver.nextStarted(main, 2000).getAction());
	}

	/** The page on top of the address screen's stack. */
	private static View top(ReceiveAddressActivity activity) {
		// The content view's first child is a ViewFlipper. The address screen pushes its list,
		// editor and area-picker pages onto it, so the current view is the page on top.
		return ((ViewFlipper) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getCurrentView();
	}

	/** Waits out the address screen's guard against double taps (600 ms between pushes, between pops). */
	private static void pause() throws InterruptedException {
		// 650 ms clears the 600 ms guard with 50 ms to spare. A push or pop made sooner would be
		// ignored.
		Thread.sleep(650);
	}

	/** Taps the area picker's row that names the area, once the picker lists it. */
	private static void pick(ReceiveAddressActivity activity, String area) {
		// One-element arrays let the lambda below record the list and the row index, since
		// captured locals must be effectively final.
		ListView[] list = new ListView[1];
		int[] at = { -1 };
		assertTrue(area, AppDriver.waitFor(() -> {
			list[0] = AppDriver.shown(top(activity), ListView.class).get(0);
			for (int i = 0; i < list[0].getChildCount(); i++) {
				// Compares the row's first text after trimming and removing asterisks; for
				// example, " 广东省*" matches "广东省". The wait covers each level of areas loading from
				// the server.
				if (texts(list[0].getChildAt(i)).get(0).trim().replace("*", "").equals(area)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, 10000));
		// The row index found serves as both the position and the id of the click.
		list[0].performItemClick(list[0].getChildAt(at[0]), at[0], at[0]);
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	@Test
	public void addressesAreAddedWithTheAreaPickerMadeDefaultAndDeleted() throws Exception {
		Passport.Account account = signedIn();
		ReceiveAddressActivity activity = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class));
		// This empty-list text shows only once the server's empty address list has loaded.
		assertTrue(AppDriver.waitFor(() -> texts(top(activity)).contains("暂无收货地址信息"), 10000));

		top(activity).findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		View editor = top(activity);
		assertTrue(editor instanceof AddressEditView);
		type(editor, R.id.receiver_name, "张");
		editor.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		// A one-character name is rejected before anything is sent.
		assertEquals(activity.getString(R.string.err_edit_address_bad_name), ShadowToast.getTextOfLatestToast());
		type(editor, R.id.receiver_name, "张三");
		type(editor, R.id.receiver_mobile, "13912345678");
		type(editor, R.id.receiver_address, "民族路1号院3单元");
		editor.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		// With name, mobile and street filled in, the missing area is the next check to fail.
		assertEquals("请选择区域信息", ShadowToast.getTextOfLatestToast());

		// The editor was pushed moments ago, so the guard must be waited out before the picker can
		// be pushed.
		pause();
		editor.findViewById(R.id.receiver_area).performClick();
		// Each pick loads the next level. Picking the district pops the picker and returns to the
		// editor, which the next wait checks.
		pick(activity, "广东省");
		pick(activity, "深圳市");
		pick(activity, "南山区");
		assertTrue(AppDriver.waitFor(() -> top(activity) == editor, 2000));
		// The editor's area label joins the three levels with four spaces between them.
		assertEquals("广东省    深圳市    南山区", ((TextView) editor.findViewById(R.id.receiver_area)).getText().toString());
		// The picker has just been popped, so saving too soon would fall within the guard between
		// pops.
		pause();
		editor.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		// In the list row, the area is joined without spaces and the street follows directly, so
		// "广东省深圳市南山区" plus "民族路1号院3单元" forms one string.
		assertTrue(AppDriver.waitFor(() -> top(activity) instanceof AddressListView
				&& texts(top(activity)).contains("广东省深圳市南山区民族路1号院3单元"), 10000));
		assertEquals(activity.getString(R.string._newaddress_success), ShadowToast.getTextOfLatestToast());
		// Checks that the server received the saved address, not just that the list shows it.
		assertEquals("张三", account.addresses.get(0).recvName);

		// Ticking the row's box makes it the default address.
		CheckBox flag = (CheckBox) top(activity).findViewById(R.id.ai_default_flag);
		// The same check box carries the label: the "set as default" text before, and the "default
		// address" text after the server agrees.
		assertEquals(activity.getString(R.string._ifsetdefault), flag.getText().toString());
		flag.performClick();
		assertTrue(AppDriver.waitFor(() -> ((CheckBox) top(activity).findViewById(R.id.ai_default_flag)).getText().toString()
				.equals(activity.getString(R.string._defaultaddress)), 10000));
		// The server stores the default flag as the integer 1.
		assertEquals(1, account.addresses.get(0).isDefault);

		// Deleting the only address brings the empty text back.
		top(activity).findViewById(R.id.ai_delete).performClick();
		assertTrue(AppDriver.waitFor(() -> texts(top(activity)).contains("暂无收货地址信息"), 10000));
		assertEquals(activity.getString(R.string._del_addr_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFullAddressListOffersNoAdd() {
		Passport.Account account = signedIn();
		// Twenty addresses are enough for the list page to show no add button in its title bar.
		for (int i = 0; i < 20; i++) {
			UserCentre.Address address = new UserCentre.Address();
			address.recvAddrId = 1000 + i;
			address.recvName = "王五" + i;
			account.addresses.add(address);
		}
		ReceiveAddressActivity activity = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class));
		// Waits until at least one row is drawn; findViewById returns the first row's receiver
		// view.
		assertTrue(AppDriver.waitFor(() -> top(activity).findViewById(R.id.ai_receiver) != null, 10000));
		// Null means the title bar has no right button at all, not just a hidden one.
		assertEquals(null, top(activity).findViewById(TitleBarView.RIGHT_BUTTON_ID));
	}

	@Test
	public void selectModeHandsTheTappedAddressBack() {
		Passport.Account account = signedIn();
		UserCentre.Address home = new UserCentre.Address();
		home.recvAddrId = 77;
		home.recvName = "李四";
		home.mobile = "13912340000";
		account.addresses.add(home);
		ReceiveAddressActivity activity = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class)
				.putExtra(ReceiveAddressActivity.EXTRA_TYPE, ReceiveAddressActivity.MODE_SELECT));
		assertTrue(AppDriver.waitFor(() -> top(activity).findViewById(R.id.ai_receiver) != null, 10000));
		((View) top(activity).findViewById(R.id.ai_receiver).getParent().getParent()).performClick();
		assertTrue(activity.isFinishing());
		// The tapped address comes back through the static selectedAddress field; tearDown clears
		// it again.
		assertEquals(77, AddressEditView.selectedAddress.getRecvAddrId());
	}

	/** Signs in, opens the user-centre tab and waits until it shows the user's figures. */
	private MainActivity userCentreOf(Passport.Account account) {
		MainActivity main = userCentre();
		// Waits until the user info has loaded and the wallet figure equals the account's balance
		// in plain form; for example, a balance of 0 shows as "0" and 25.5 as "25.5".
		assertTrue(AppDriver.waitFor(() -> AppConfig.getUserInfo() != null
				&& text(main, R.id.uml_wallet_value).equals(account.wallet.toPlainString()), 10000));
		return main;
	}

	/** Opens the screen the activity started last. */
	private static <T extends Activity> T follow(Activity activity) {
		// The type is inferred from the assignment at the call site, so opening a different
		// activity fails there with ClassCastException.
		Intent next = AppDriver.nextStarted(activity, 2000);
		assertNotNull(next);
		return AppDriver.open(next);
	}

	@Test
	public void nicknameIsCheckedAndSaved() {
		Passport.Account account = signedIn();
		MainActivity main = userCentreOf(account);
		main.findViewById(R.id.nick_name).performClick();
		UcenterAppendActivity page = follow(main);
		View root = page.getWindow().getDecorView();
		EditText name = AppDriver.shown(root, EditText.class).get(0);
		// The editor opens holding the current nickname.
		assertEquals(account.nickName, name.getText().toString());
		// One character falls below the 2 to 20 rule. The later "小明|" is rejected for its '|', and
		// both checks happen before anything is sent.
		name.setText("a");
		root.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertEquals("请输入2~20个字符的昵称", ShadowToast.getTextOfLatestToast());
		name.setText("小明|");
		root.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertEquals("昵称不能包含如下特殊字符：\n（'&{}[]|）", ShadowToast.getTextOfLatestToast());
		name.setText("小明同学");
		root.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertTrue(AppDriver.waitFor(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The server's account now holds the new name.
		assertEquals("小明同学", account.nickName);
	}

	@Test
	public void avatarFromTheCameraOrAlbumIsCroppedUploadedAndShown() throws Exception {
		// Set before any screen opens, since the camera path writes its photo to a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Passport.Account account = signedIn();
		MainActivity main = userCentreOf(account);
		ImageView head = (ImageView) main.findViewById(R.id.head_icon);
		// Kept so the wait below can tell when the picture has been replaced.
		Drawable before = head.getDrawable();
		// The album's picture goes to the crop.
		head.performClick();
		AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the source dialog is the album and item 0 the camera.
		assertEquals(main.getString(R.string._album), shadowOf(source).getItems()[1].toString());
		shadowOf(source).clickOnItem(1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// An album result goes straight to the crop step, with the picked URI as its data.
		assertEquals(picked, shadowOf(main).getNextStartedActivityForResult().intent.getData());
		// The camera writes its photo to a file, which goes to the crop; the cropped picture is uploaded.
		head.performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera returns no data. The app crops the file URI it put into EXTRA_OUTPUT itself,
		// which the next check confirms.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		// A plain 320 by 320 green bitmap stands for the crop result and is returned under the
		// "data" extra.
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Waits for both the upload, which sets the server's headUri, and the new drawable on the
		// head view.
		assertTrue(AppDriver.waitFor(() -> account.headUri != null && head.getDrawable() != before, 10000));
		assertTrue(account.headUri.startsWith("http://imagecode.shop.example/"));
		// Next time the user centre loads the picture from the image host.
		int shown = server.hits("/img/show");
		AppDriver.closeAll();
		userCentre();
		assertTrue(AppDriver.waitFor(() -> server.hits("/img/show") > shown, 10000));
	}

	private static void tapRow(Activity activity, int position) {
		// Taps a row of the first shown ListView, then idles the main looper so that posted page
		// changes and dialogs exist before the caller asserts on them.
		ListView list = AppDriver.shown(activity.getWindow().getDecorView(), ListView.class).get(0);
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first shown TextView whose text matches exactly, or null, so callers can both
	 * wait for a text and check that it is gone.
	 */
	private static TextView shownText(Activity activity, String text) {
		for (TextView view : AppDriver.shown(activity.getWindow().getDecorView(), TextView.class)) {
			if (view.getText().toString().equals(text)) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void settingsClearTheCacheCheckTheVersionSwitchPushAndShowAboutUs() throws Exception {
		// Writes 1536 zero bytes into the cache directory. 1536 / 1024 = 1.5, which the settings
		// screen shows as "1.5KB".
		java.nio.file.Files.write(new File(CacheUtil.getCacheBasePath(), "picture").toPath(), new byte[1536]);
		MainActivity main = userCentre();
		// Settings opens from the right button of the title bar of the user-centre view.
		AppDriver.shown(main.getWindow().getDecorView(), UcenterView.class).get(0)
				.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		SettingsActivity settings = follow(main);
		assertNotNull(shownText(settings, "1.5KB"));

		// Row 0 is the cache row. Clearing needs confirmation, after which the size reads "0B",
		// and a second tap only reports that there is nothing to delete.
		tapRow(settings, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("确定清除缓存吗？"));
		ask.findViewById(R.id.dialog_bt_ok).performClick();
		assertEquals("清除缓存完成", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.waitFor(() -> shownText(settings, "0B") != null, 2000));
		tapRow(settings, 0);
		assertEquals("没有可删除的缓存", ShadowToast.getTextOfLatestToast());

		// Row 1 checks the version. Counting server hits before and after proves that exactly one
		// check request was sent.
		int checks = server.hits("/load/checkUpdate");
		tapRow(settings, 1);
		assertTrue(AppDriver.waitFor(() -> server.hits("/load/checkUpdate") == checks + 1, 10000));

		// The push switch starts checked. Unchecking it stores false under the key "push" in the
		// preferences file "push"; the default of true means a missing key would fail the check.
		CheckBox push = AppDriver.shown(settings.getWindow().getDecorView(), CheckBox.class).get(0);
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(!settings.getSharedPreferences("push", 0).getBoolean("push", true));

		// Row 3 opens the about-us view inside the settings screen.
		tapRow(settings, 3);
		assertTrue(AppDriver.waitFor(() -> AppDriver.shown(settings.getWindow().getDecorView(), AboutUsView.class).size() == 1, 2000));
	}

	@Test
	public void feedbackChecksItsFieldsAndIsSent() {
		Passport.Account account = signedIn();
		SettingsActivity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		// Row 4 opens the feedback form inside the settings screen.
		tapRow(settings, 4);
		View page = AppDriver.shown(settings.getWindow().getDecorView(), FeedbackView.class).get(0);
		List<EditText> fields = AppDriver.shown(page, EditText.class);
		// Three characters are fewer than the eight required, so the form refuses them locally.
		fields.get(0).setText("太慢了");
		page.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertEquals("请输入至少8个字符的反馈内容", ShadowToast.getTextOfLatestToast());
		fields.get(0).setText("打开商品页面太慢了，请改进");
		// "12345" is neither a mobile number nor an email, so it is refused; an empty contact is
		// accepted below.
		fields.get(1).setText("12345");
		page.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertEquals("请填写正确的联系方式\n输入手机号或邮箱地址", ShadowToast.getTextOfLatestToast());
		fields.get(1).setText("");
		page.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertTrue(AppDriver.waitFor(() -> "反馈成功！感谢您帮助我们做得更好！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The newest entry is last in the server's feedback list.
		UserCentre.Feedback sent = server.userCentre.feedback.get(server.userCentre.feedback.size() - 1);
		assertEquals(account.uid, sent.uid);
		// The server receives the content with a platform tag in front of it, and a default
		// contact address when none was typed.
		assertEquals("[安卓端]打开商品页面太慢了，请改进", sent.content);
		assertEquals("android@default.com", sent.contact);
	}

	/** Opens a drop-down tab of the bar and picks one of its options. */
	private static void choose(DropDownTabBar bar, int tab, String option) {
		// The bar's tabs sit at even child indexes, so tab 0 is child 0 and tab 1 is child 2.
		// Tapping one opens the popup searched below.
		bar.getChildAt(tab * 2).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (TextView view : AppDriver.shown(popup.getContentView(), TextView.class)) {
			if (view.getText().toString().trim().equals(option)) {
				view.performClick();
				return;
			}
		}
		// Fails with the option's text when the popup does not list it.
		throw new AssertionError(option);
	}

	private static PullListView list(Activity activity) {
		// The first shown PullListView is the page's record or product list.
		return AppDriver.shown(activity.getWindow().getDecorView(), PullListView.class).get(0);
	}

	@Test
	public void walletShowsItsBalanceAndRecordsByTypeAndPage() {
		Passport.Account account = signedIn();
		// Eleven top-ups of 10 make 110, and the shopping payment of -30 leaves 80, shown as
		// "¥80.00". That makes 12 records in all, of which the first page shows 10.
		for (int i = 0; i < 11; i++) {
			UserCentre.topUp(account, new BigDecimal("10"), "支付宝");
		}
		UserCentre.move(account, false, "SUB_MONEY", new BigDecimal("-30"), "D1001");
		MainActivity main = userCentreOf(account);
		main.findViewById(R.id.uml_wallet).performClick();
		UcenterAppendActivity wallet = follow(main);
		assertTrue(AppDriver.waitFor(() -> shownText(wallet, "账户余额：¥80.00") != null && list(wallet).getInnerAdapter().getCount() == 10, 10000));
		// The footer's "more" loads the next page.
		// Scrolled to the end, the footer's "more" loads the next page.
		list(wallet).setSelection(list(wallet).getAdapter().getCount() - 1);
		// The footer's clickable view sits two levels above its "more" text.
		View more = (View) list(wallet).findViewById(R.id.more_text).getParent().getParent();
		assertTrue(AppDriver.waitFor(() -> more.hasOnClickListeners(), 2000));
		more.performClick();
		// The second page adds the remaining 2 records, making 12.
		assertTrue(AppDriver.waitFor(() -> list(wallet).getInnerAdapter().getCount() == 12, 10000));

		DropDownTabBar filters = AppDriver.shown(wallet.getWindow().getDecorView(), DropDownTabBar.class).get(0);
		// The "购物" filter leaves only the payment of order D1001. Its row joins the order number
		// and the record's inner number.
		choose(filters, 0, "购物");
		assertTrue(AppDriver.waitFor(() -> list(wallet).getInnerAdapter().getCount() == 1, 10000));
		assertTrue(AppDriver.waitFor(() -> texts(list(wallet)).contains("使用示例商城钱包支付订单：D1001\n支付流水号:"
				+ account.walletRecords.get(0).innerNum), 2000));
		// No refunds were made, so the refund filter shows the empty text.
		choose(filters, 0, "退款");
		assertTrue(AppDriver.waitFor(() -> shownText(wallet, "暂无交易记录") != null, 10000));
	}

	/** The user's gift-card list, from the user centre, once it shows the empty balance. */
	private UcenterAppendActivity giftCards(Passport.Account account) {
		MainActivity main = userCentreOf(account);
		main.findViewById(R.id.uml_giftcard).performClick();
		UcenterAppendActivity cards = follow(main);
		// The gift-card balance is shown with one decimal, unlike the wallet's two, so 0 reads
		// "¥0.0".
		assertTrue(AppDriver.waitFor(() -> shownText(cards, "账户余额：¥0.0") != null, 10000));
		return cards;
	}

	/** The list's activation page, once its captcha has come. */
	private View activationPage(UcenterAppendActivity cards, Passport.Account account) {
		shownText(cards, cards.getString(R.string.activate_gift_card)).performClick();
		// Idling runs the posted page change, so the activation view exists before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		View page = AppDriver.shown(cards.getWindow().getDecorView(), GiftCardActivateView.class).get(0);
		// The captcha image and the activate button are found by the fixed ids the activation page
		// gives them.
		ImageView captcha = (ImageView) page.findViewById(293402224);
		// Waits until the server has issued a captcha for this account and the image has a
		// picture.
		assertTrue(AppDriver.waitFor(() -> server.userCentre.captcha(account) != null && captcha.getDrawable() != null, 10000));
		return page;
	}

	/** Types a card and a code on the activation page and taps its button. */
	private static void activate(View page, String card, String code) {
		// The first field takes the card number and the second the captcha code.
		List<EditText> fields = AppDriver.shown(page, EditText.class);
		fields.get(0).setText(card);
		fields.get(1).setText(code);
		page.findViewById(293402223).performClick();
	}

	/** Waits for the message that a card of 50 is activated. */
	private static boolean activatedFifty() {
		return AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，您的礼品卡已激活，金额为50元"), 10000);
	}

	@Test
	public void giftCardIsActivatedWithTheCaptchaAndItsAmountShown() {
		Passport.Account account = signedIn();
		// The server returns the new card's number, which is worth 50.
		String card = server.userCentre.issueGiftCard(new BigDecimal("50"));
		UcenterAppendActivity cards = giftCards(account);
		View page = activationPage(cards, account);
		// A malformed card number is refused locally with the error toast, before any request.
		activate(page, "1234 5678", "");
		assertEquals(cards.getString(R.string.err_gift_cart_errnum), ShadowToast.getTextOfLatestToast());
		// A wrong code is refused and a new captcha shown.
		String first = server.userCentre.captcha(account);
		// Picks a code that surely differs from the captcha: "1111" when the captcha is "0000",
		// otherwise "0000".
		activate(page, card, first.equals("0000") ? "1111" : "0000");
		// The new picture clears the code typed.
		assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())
				&& AppDriver.shown(page, EditText.class).get(1).getText().length() == 0 && server.userCentre.captcha(account) != null, 10000));
		activate(page, card, server.userCentre.captcha(account));
		assertTrue(activatedFifty());
		// The message takes the message area: the title and both buttons stay.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
				"提示", cards.getString(R.string.go_shopping), cards.getString(R.string.active_next))));
		// compareTo is used because BigDecimal.equals also compares scale, so 50 and 50.00 would
		// not be equal.
		assertEquals(0, new BigDecimal("50").compareTo(account.giftCard));
	}

	@Test
	public void backFromAnActivationTheListShowsTheNewBalanceAndItsRecord() {
		Passport.Account account = signedIn();
		String card = server.userCentre.issueGiftCard(new BigDecimal("50"));
		UcenterAppendActivity cards = giftCards(account);
		activate(activationPage(cards, account), card, server.userCentre.captcha(account));
		assertTrue(activatedFifty());
		// Back closes the message, then the activation page.
		ShadowDialog.getLatestDialog().onBackPressed();
		cards.onBackPressed();
		assertTrue(AppDriver.waitFor(() -> shownText(cards, "账户余额：¥50.0") != null && shownText(cards, "暂无交易记录") == null, 10000));
	}

	private static UserCentre.Coupon coupon(String id, String descp, long startDaysAgo, long endDaysAhead) {
		// Dates are counted from now in whole days. For example, start 60 and end -1 gives a
		// coupon that began 60 days ago and ended yesterday, so it is expired. Every coupon here
		// takes 20 off an order of 199.
		long day = 86400000L;
		return new UserCentre.Coupon(id, descp, new BigDecimal("20"), 199, new java.util.Date(System.currentTimeMillis() - startDaysAgo * day),
				new java.util.Date(System.currentTimeMillis() + endDaysAhead * day));
	}

	@Test
	public void couponsAreListedInThreeTabsAndActivatedByCode() {
		Passport.Account account = signedIn();
		UserCentre.Coupon used = coupon("U1", "满199减20", 40, 20);
		used.used = true;
		account.coupons.add(used);
		account.coupons.add(coupon("E1", "冬季券", 60, -1));
		// Returns the activation code of a new coupon worth 10 that is valid for 30 days from
		// today.
		String code = server.userCentre.issueCoupon("新人券", new BigDecimal("10"), 0, 30);
		MainActivity main = userCentreOf(account);
		main.findViewById(R.id.uml_coupon).performClick();
		UcenterAppendActivity coupons = follow(main);
		// The only coupons so far are used or expired, so the first tab is empty.
		assertTrue(AppDriver.waitFor(() -> shownText(coupons, "暂无查到相关优惠券") != null, 10000));

		EditText input = AppDriver.shown(coupons.getWindow().getDecorView(), EditText.class).get(0);
		input.setText("ABCD1234");
		shownText(coupons, coupons.getString(R.string.activate)).performClick();
		// Eight characters fail the local length rule. The sixteen-character code that follows
		// passes it but is refused by the server.
		assertEquals("请输入16位激活码", ShadowToast.getTextOfLatestToast());
		input.setText("ABCD1234ABCD1234");
		shownText(coupons, coupons.getString(R.string.activate)).performClick();
		assertTrue(AppDriver.waitFor(() -> "激活码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
		input.setText(code);
		shownText(coupons, coupons.getString(R.string.activate)).performClick();
		// The activated coupon is read from the head of the account's list; both the toast and the
		// row name its ticket id.
		assertTrue(AppDriver.waitFor(() -> ("激活成功，优惠券号：" + account.coupons.get(0).ticketId).equals(ShadowToast.getTextOfLatestToast())
				&& shownText(coupons, "券号：" + account.coupons.get(0).ticketId + "（新人券）") != null, 10000));
		// The first tab's page shows the list again in place of its empty text.
		assertEquals(null, shownText(coupons, "暂无查到相关优惠券"));

		shownText(coupons, "已使用").performClick();
		// The used tab shows the used coupon and its 199 threshold.
		assertTrue(AppDriver.waitFor(() -> shownText(coupons, "券号：U1（满199减20）") != null, 10000));
		assertNotNull(shownText(coupons, "满199元可用"));
		shownText(coupons, "已过期").performClick();
		assertTrue(AppDriver.waitFor(() -> shownText(coupons, "券号：E1（冬季券）") != null, 10000));

		// The title bar's right button opens the coupon help layout.
		coupons.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppDriver.shown(coupons.getWindow().getDecorView(), CouponHelpLayout.class).size());
	}

	/** The user centre's favourites row: the screen it asks for. */
	private Intent favourites(Passport.Account account) {
		MainActivity main = userCentreOf(account);
		ListView menu = AppDriver.shown(main.getWindow().getDecorView(), ListView.class).get(0);
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		return AppDriver.nextStarted(main, 2000);
	}

	@Test
	public void favouritesAreListedAddedToTheCartOpenedAndDeleted() {
		Passport.Account account = signedIn();
		Intent open = favourites(account);
		// Opening the same intent again after adding favourites makes a new activity that loads
		// the fresh list.
		MyFavoriteActivity empty = AppDriver.open(open);
		assertTrue(AppDriver.waitFor(() -> shownText(empty, "暂无收藏商品") != null, 10000));

		Catalogue.Product first = server.catalogue.products.get(0);
		Catalogue.Product second = server.catalogue.products.get(1);
		// Inserting at index 0 in reverse order leaves the list as first, then second.
		account.favourites.add(0, second.id);
		account.favourites.add(0, first.id);
		MyFavoriteActivity favourites = AppDriver.open(open);
		assertTrue(AppDriver.waitFor(() -> shownText(favourites, first.name) != null && shownText(favourites, second.name) != null, 10000));
		// setScale(2) turns a price such as 98 into "98.00". It throws ArithmeticException if the
		// price has more than two decimals.
		assertNotNull(shownText(favourites, "¥" + first.price.setScale(2)));

		// Each row's cart button has its product's id as its view id.
		favourites.findViewById(first.id).performClick();
		assertTrue(AppDriver.waitFor(() -> server.cart.ofUser(account.uid).containsKey(first.id), 10000));

		PullListView list = list(favourites);
		// Child 1 is the first product's row, as the proId check confirms.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent product = AppDriver.nextStarted(favourites, 2000);
		assertEquals(first.id, product.getIntExtra("proId", 0));

		View row = shownText(favourites, first.name);
		// Climbs from the name text to the row view that sits directly under the ListView. The
		// row's ColorFilterTextView is its delete button.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		AppDriver.shown(row, ColorFilterTextView.class).get(0).performClick();
		assertTrue(AppDriver.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && shownText(favourites, first.name) == null, 10000));
		// After the delete, the server's list holds only the second product.
		assertEquals(java.util.Arrays.asList(second.id), account.favourites);
	}

	@Test
	public void anOffSaleFavouriteOffersNoCartButton() {
		Passport.Account account = signedIn();
		// get() throws if the catalogue has no product that is off sale.
		Catalogue.Product offSale = server.catalogue.products.stream().filter(p -> !p.onSale).findFirst().get();
		account.favourites.add(offSale.id);
		MyFavoriteActivity favourites = AppDriver.open(favourites(account));
		assertTrue(AppDriver.waitFor(() -> shownText(favourites, offSale.name) != null, 10000));
		// The cart button still exists but is not shown.
		assertTrue(!favourites.findViewById(offSale.id).isShown());
	}

	@Test
	public void accountHubAsksForALoginFirst() {
		AccountManageActivity hub = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class));
		// Signed out, the hub asks for a login for a result. A cancelled login closes the hub.
		Intent login = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(hub).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(hub.isFinishing());
	}

	@Test
	public void accountHubRowsOpenAddressesWalletCouponsAndGiftCards() {
		signedIn();
		AccountManageActivity hub = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class));
		// Signed in, no login is requested.
		assertEquals(null, shadowOf(hub).getNextStartedActivityForResult());
		hub.findViewById(R.id.am_address_manage).performClick();
		assertEquals(ReceiveAddressActivity.class.getName(), nextStartedClass(hub));

		hub.findViewById(R.id.am_wallet_manage).performClick();
		// The wallet, coupon and gift-card pages open inside the hub rather than as new screens.
		assertTrue(AppDriver.waitFor(() -> shownText(hub, "美丽钱包") != null && shownText(hub, "暂无交易记录") != null, 10000));
		hub.findViewById(R.id.am_coupon_manage).performClick();
		assertTrue(AppDriver.waitFor(() -> shownText(hub, hub.getString(R.string.coupon)) != null
				&& shownText(hub, "暂无查到相关优惠券") != null, 10000));
		hub.findViewById(R.id.am_giftcard_manage).performClick();
		assertTrue(AppDriver.waitFor(() -> shownText(hub, "账户余额：¥0.0") != null, 10000));
		// The gift-card page's activation opens in the hub too.
		shownText(hub, hub.getString(R.string.activate_gift_card)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppDriver.shown(hub.getWindow().getDecorView(), GiftCardActivateView.class).size());
	}

	/** A fresh account that ordered one of product 1001 through its cart and the order confirmation. */
	private static Passport.Account withAnOrder() throws Exception {
		// One of product 1001 in the cart, plus one address, leads to a confirmation total of
		// "¥98.00".
		Passport.Account account = CartTest.signInWithCart(1001, 1);
		OrderTest.addAddress(account, false);
		CartActivity cart = OrderTest.confirmation();
		assertTrue(AppDriver.waitFor(() -> CartTest.shownTexts(cart).contains("¥98.00"), 10000));
		// Taps the confirmation's button with the fixed id. The helper returns only once the cart
		// starts another screen, within ten seconds.
		cart.findViewById(802).performClick();
		assertNotNull(AppDriver.nextStarted(cart, 10000));
		return account;
	}

	@Test
	public void commentsAreWrittenOnReceivedProductsCheckedAndRead() throws Exception {
		Passport.Account account = withAnOrder();
		// The order was paid, sent and received.
		server.orders.of(account.uid).get(0).status = Orders.FINISHED;
		Catalogue.Product product = server.catalogue.product(1001);

		MainActivity main = userCentreOf(account);
		ListView menu = AppDriver.shown(main.getWindow().getDecorView(), ListView.class).get(0);
		// The menu's comment row shows the count of products awaiting a comment, padded with
		// spaces.
		assertTrue(AppDriver.waitFor(() -> texts(menu.getChildAt(1)).contains(" 1 "), 2000));
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		UcenterAppendActivity comments = follow(main);
		assertTrue(AppDriver.waitFor(() -> shownText(comments, product.name) != null, 10000));
		// The "to comment" button on the product's row opens the comment page.
		shownText(comments, comments.getString(R.string._tocomment)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		View page = AppDriver.shown(comments.getWindow().getDecorView(), CommentPage.class).get(0);
		RatingBar rating = AppDriver.shown(page, RatingBar.class).get(0);
		EditText content = AppDriver.shown(page, EditText.class).get(0);
		// A rating of 0 is refused locally. The later text with a sensitive word is refused by the
		// server.
		rating.setRating(0);
		page.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertEquals("请您先给此商品评个分值吧！", ShadowToast.getTextOfLatestToast());
		rating.setRating(4);
		content.setText("不像假货，很好");
		page.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		assertTrue(AppDriver.waitFor(() -> "对不起，您输入的敏感词(假货)不符合规定,请修改后再提交".equals(ShadowToast.getTextOfLatestToast()), 10000));
		content.setText("包装完好，很好用");
		page.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
		// Once the comment is accepted, the list of products awaiting a comment is empty.
		assertTrue(AppDriver.waitFor(() -> "评价提交成功！".equals(ShadowToast.getTextOfLatestToast())
				&& shownText(comments, "暂无待评价商品信息") != null, 10000));
		assertEquals(4, account.comments.get(0).score);

		// The tabs answer touches.
		touch(AppDriver.shown(comments.getWindow().getDecorView(), TabBar.class).get(0).getItemView(1));
		// Tab 1 lists commented products with a button to read the comment.
		assertTrue(AppDriver.waitFor(() -> shownText(comments, comments.getString(R.string._lookcomment)) != null, 10000));
		shownText(comments, comments.getString(R.string._lookcomment)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View read = AppDriver.shown(comments.getWindow().getDecorView(), CommentPage.class).get(0);
		EditText written = AppDriver.shown(read, EditText.class).get(0);
		assertEquals("包装完好，很好用", written.getText().toString());
		// The read view shows the stored text in a disabled field, with the stored score.
		assertTrue(!written.isEnabled());
		assertEquals(4f, AppDriver.shown(read, RatingBar.class).get(0).getRating(), 0.01f);
	}

	private static void touch(View view) {
		// A down and an up at the same local point (1, 1), 10 ms apart, make one tap for views
		// that react to touch events rather than to performClick.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Feedback of the order type: the order list opens, the order is picked, a text is written and sent. */
	private void sendOrderFeedback(SettingsActivity settings, String orderId) {
		tapRow(settings, 4);
		FeedbackView page = AppDriver.shown(settings.getWindow().getDecorView(), FeedbackView.class).get(0);
		// Cell 1 of the type grid is the order type, which opens the user's order list.
		touch(AppDriver.shown(page, SelectGridLayout.class).get(0).getCell(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppDriver.waitFor(() -> shownText(settings, "选择订单") != null && shownText(settings, orderId) != null, 10000));
		ListView orders = list(settings);
		// Child 1 is the first order's row, so at least two children must be drawn before it is
		// tapped.
		assertTrue(AppDriver.waitFor(() -> orders.getChildCount() > 1, 2000));
		orders.performItemClick(orders.getChildAt(1), 1, 1);
		assertTrue(AppDriver.waitFor(() -> AppDriver.shown(settings.getWindow().getDecorView(), FeedbackView.class).size() == 1
				&& shownText(settings, settings.getString(R.string._choiceOrder) + orderId) != null, 10000));
		FeedbackView back = AppDriver.shown(settings.getWindow().getDecorView(), FeedbackView.class).get(0);
		AppDriver.shown(back, EditText.class).get(0).setText("商品包装破损，请处理一下");
		back.findViewById(TitleBarView.RIGHT_BUTTON_ID).performClick();
	}

	@Test
	public void orderFeedbackNamesAnOrderOfTheUserOnce() throws Exception {
		Passport.Account account = withAnOrder();
		String orderId = server.orders.of(account.uid).get(0).orderId;

		SettingsActivity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		sendOrderFeedback(settings, orderId);
		assertTrue(AppDriver.waitFor(() -> "反馈成功！感谢您帮助我们做得更好！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The same order a second time is refused by the server. The newest stored feedback is
		// still the first one, which names the order.
		sendOrderFeedback(settings, orderId);
		assertTrue(AppDriver.waitFor(() -> "提交反馈失败,该订单已经提交过投诉或建议，如未提交，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(orderId, server.userCentre.feedback.get(server.userCentre.feedback.size() - 1).orderId);
	}
}
