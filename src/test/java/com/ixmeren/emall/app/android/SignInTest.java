/*
 * Robolectric tests of sign-in, registration, password recovery, mobile binding, auto-login and
 * logout against the stub passport of ShopServer. Each test registers its own account under a
 * number from fresh(). Each user action is checked through toastAfter or dialogAfter, which wait
 * for the next toast or a new dialog and return it. Login state lives in statics (AppConfig,
 * CookieUtil, UserUtil, LoginView) that outlive activities, so tearDown resets them after every
 * test. Several flows wait 600 ms between page changes, because the screens ignore a second change
 * within that time.
 */
package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmeren.emall.app.android.activity.LoadingActivity;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.ucenter.GuideRegisterActivity;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CaptchaGenerator;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.utils.DES;
import com.ixmeren.emall.app.android.utils.UserUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.bind.LoginView;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Field;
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
import stubserver.Passport;
import stubserver.ShopServer;

/** Sign-in: password and code login, third-party login, register, forgotten password, bind mobile, auto-login, logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Static so that it keeps counting across the separate instances JUnit creates for each test,
	 * which keeps numbers unique within a run.
	 */
	private static int accounts;
	private ShopServer server;

	@Before
	public void setUp() {
		server = AppDriver.server();
	}

	@After
	public void tearDown() {
		server.recover();
		AppDriver.closeAll();
		// Without these resets, the next test would start signed in, with the previous test's
		// passport, cookies and login key.
		AppConfig.isLoggedIn = false;
		AppConfig.setPassportResult(null);
		CookieUtil.getCookies().clear();
		UserUtil.freshLoginKey(null, null, 0, null, null);
		LoginView.instanceCount = 0;
	}

	/** A mobile number no other test uses. */
	private static String fresh() {
		// Seven fixed digits plus a four-digit counter make an 11-digit number. The first call
		// gives 13906060001, the second 13906060002.
		return String.format("1390606%04d", ++accounts);
	}

	/** Does what the action does and waits for the toast it leads to; returns its text. */
	private static String toastAfter(Runnable action) {
		// Comparing counts instead of texts still detects a toast whose text repeats the previous
		// one.
		int before = ShadowToast.shownToastCount();
		action.run();
		assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > before, 10000));
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Hidden pages are left out, so get(0), get(1) and get(2) index only the fields currently on
	 * screen, top to bottom in shown order.
	 */
	private static List<EditText> fields(Activity activity) {
		return AppDriver.shown(activity.getWindow().getDecorView(), EditText.class);
	}

	/** Taps the shown view with that id (the flipper's other pages are hidden). */
	private static void click(Activity activity, int id) {
		// Ids may be plain numbers the screen assigns instead of resource ids. They are matched as
		// they are, and only on a shown view.
		for (View view : AppDriver.shown(activity.getWindow().getDecorView(), View.class)) {
			if (view.getId() == id) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no shown view " + id);
	}

	/** The shown view with that text. */
	private static TextView withText(Activity activity, String text) {
		for (TextView view : AppDriver.shown(activity.getWindow().getDecorView(), TextView.class)) {
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("nothing shows " + text);
	}

	/** The user centre tab, and the screen one of its buttons opens. */
	private static Activity fromUserCentre(int button) {
		// The index extra of 3 opens the user centre tab.
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
		// The wait's result is ignored. If the button never appears, click() fails with its own
		// message.
		AppDriver.waitFor(() -> main.findViewById(button) != null, 5000);
		click(main, button);
		return AppDriver.open(AppDriver.nextStarted(main, 5000));
	}

	@Test
	public void passwordLoginChecksItsFieldsSignsInSavesTheLoginAndGreets() throws Exception {
		String mobile = fresh();
		server.passport.register(mobile, null, "secret1");
		Activity login = fromUserCentre(R.id.go_login);
		assertTrue(login instanceof LoginActivity);
		click(login, 4011);
		// The screen checks in order: an empty name, then an empty password, then the server's
		// verdict on the pair.
		assertEquals(login.getString(R.string.err_empty_username), toastAfter(() -> click(login, 4000)));
		fields(login).get(0).setText(mobile);
		assertEquals(login.getString(R.string.err_empty_password), toastAfter(() -> click(login, 4000)));
		fields(login).get(1).setText("wrong1");
		assertEquals("账号或密码错误", toastAfter(() -> click(login, 4000)));
		// A refused attempt leaves the app signed out.
		assertFalse(AppConfig.isLoggedIn);

		fields(login).get(1).setText("secret1");
		assertEquals("登录成功 欢迎您： " + mobile, toastAfter(() -> click(login, 4000)));
		assertTrue(AppConfig.isLoggedIn);
		// A successful sign-in finishes the login screen and saves the name and password in the
		// settings preferences.
		assertTrue(login.isFinishing());
		SharedPreferences settings = login.getSharedPreferences("settings", Context.MODE_PRIVATE);
		assertEquals(mobile, settings.getString("name", ""));
		// The stored password decrypts with a key built by DES.getwordbyte from the mobile and
		// this install's id. The check therefore passes only if the app encrypted it with that
		// same pair.
		assertEquals("secret1", DES.decryptDES(settings.getString("password", ""),
				DES.getwordbyte(mobile, InstallationId.getInstallationId(login))));
	}

	@Test
	public void aPasswordWithAnAmpersandSignsIn() {
		String mobile = fresh();
		// An ampersand separates fields in a form-encoded request, so this password must reach the
		// server intact to sign in.
		server.passport.register(mobile, null, "salt&pepper1");
		Activity login = fromUserCentre(R.id.go_login);
		click(login, 4011);
		fields(login).get(0).setText(mobile);
		fields(login).get(1).setText("salt&pepper1");
		assertEquals("登录成功 欢迎您： " + mobile, toastAfter(() -> click(login, 4000)));
	}

	@Test
	public void fromTheFifthFailureTheCaptchaRowShowsAndIsChecked() {
		String mobile = fresh();
		server.passport.register(mobile, null, "secret1");
		Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, 4011);
		fields(login).get(0).setText(mobile);
		fields(login).get(1).setText("wrong1");
		for (int i = 1; i <= 5; i++) {
			toastAfter(() -> click(login, 4000));
			// Attempts one to four leave two fields. The fifth failure adds the captcha field,
			// making three.
			assertEquals(i < 5 ? 2 : 3, fields(login).size());
		}
		fields(login).get(1).setText("secret1");
		// With the right password, a captcha that is empty and then wrong is refused before any
		// sign-in succeeds.
		assertEquals(login.getString(R.string.err_empty_code), toastAfter(() -> click(login, 4000)));
		fields(login).get(2).setText("-");
		assertEquals(login.getString(R.string.err_verify_failed_bad_code), toastAfter(() -> click(login, 4000)));
		// Reads the code the captcha generator currently holds, which is what the screen expects.
		fields(login).get(2).setText(CaptchaGenerator.getInstance(1, 1).getCode());
		toastAfter(() -> click(login, 4000));
		assertTrue(AppConfig.isLoggedIn);
	}

	@Test
	public void codeLoginSendsACodeCountsDownAndSignsIn() {
		String mobile = fresh();
		server.passport.register(mobile, null, "secret1");
		Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		TextView getCode = withText(login, login.getString(R.string._get_verify_code));
		// The send button checks in order: an empty mobile, a malformed one such as 12345, then it
		// sends.
		assertEquals(login.getString(R.string.err_empty_mobile), toastAfter(getCode::performClick));
		fields(login).get(0).setText("12345");
		assertEquals(login.getString(R.string.err_bad_mobile_no), toastAfter(getCode::performClick));
		fields(login).get(0).setText(mobile);
		assertEquals(login.getString(R.string.verify_code_sent), toastAfter(getCode::performClick));
		AppDriver.waitFor(() -> getCode.getText().toString().endsWith("s后重新发送"), 3000);
		// The pattern admits 110 to 129 seconds left. For example, 119s后重新发送 passes. The message
		// argument shows the actual text on failure.
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("1[12]\\ds后重新发送"));
		assertFalse(getCode.isEnabled());

		// Takes whichever of the two codes differs from the one the server issued, so this attempt
		// is always wrong.
		fields(login).get(1).setText("000000".equals(server.passport.code(mobile)) ? "111111" : "000000");
		assertEquals("验证码错误", toastAfter(() -> click(login, 4000)));
		fields(login).get(1).setText(server.passport.code(mobile));
		assertEquals("登录成功 欢迎您： " + mobile, toastAfter(() -> click(login, 4000)));
		assertTrue(AppConfig.isLoggedIn);
	}

	@Test
	public void thirdPartyLoginSignsInAndAsksAUserWithoutAMobileToBindOne() {
		Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		Bundle authorized = new Bundle();
		authorized.putString("uid", "qq" + fresh());
		authorized.putString("access_token", "token-" + fresh());
		// The bundle is handed to UMSocialService.authorizeNext before the tap, so the
		// authorization that follows answers with this uid and token.
		UMSocialService.authorizeNext(authorized);
		assertEquals("授权成功，登录中......", toastAfter(() -> click(login, R.id.third_party_tencent)));
		// An empty action waits for the second toast. The user name is built from the access
		// token: for a token of token-13906060004, the greeting names qq_token-13906060004.
		assertTrue(toastAfter(() -> { }).startsWith("登录成功 欢迎您： qq_token-"));
		assertTrue(AppConfig.isLoggedIn);
		Intent next = AppDriver.nextStarted(login, 5000);
		// An account with no mobile is sent on to the register guide.
		assertEquals(GuideRegisterActivity.class.getName(), next.getComponent().getClassName());

		// Once the account has a mobile, the same sign-in just returns.
		server.passport.find("qq_" + authorized.getString("access_token")).mobile = fresh();
		// Only the flag is cleared, so the second tap must sign in again.
		AppConfig.isLoggedIn = false;
		Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		UMSocialService.authorizeNext(authorized);
		click(again, R.id.third_party_tencent);
		assertTrue(AppDriver.waitFor(again::isFinishing, 10000));
		// With a mobile bound, the screen just finishes: a zero wait finds no started screen.
		assertNull(AppDriver.nextStarted(again, 0));
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerByMobileChecksEachFieldInOrderVerifiesTheCodeAndSignsIn() throws Exception {
		Activity register = fromUserCentre(R.id.go_register);
		// Each row gives the account, password, repeat, code and expected toast. A null leaves
		// that field as the previous row left it, so the account typed in the third row carries
		// through to the end.
		String[][] steps = { // account, password, repeat, code, the message
				{ "", "", "", "", register.getString(R.string.err_empty_register_username) },
				{ "12345", "", "", "", register.getString(R.string.err_bad_mobile_no) },
				{ fresh(), "", "", "", register.getString(R.string.err_empty_password) },
				{ null, "abc", "", "", register.getString(R.string.err_passwd_verify_empty) },
				{ null, "abc", "abd", "", register.getString(R.string.err_passwd_diff) },
				{ null, "abc", "abc", "", register.getString(R.string.err_bad_password) },
				{ null, "密码密码密码", "密码密码密码", "", register.getString(R.string.err_no_chinese_password) },
				{ null, "secret1", "secret1", "", register.getString(R.string.verify_code) },
				{ null, null, null, "123", register.getString(R.string.err_bad_verify_code) },
				{ null, null, null, "1234", register.getString(R.string.err_agreement) } };
		// The agreement box starts ticked, so this click unticks it and the last row reaches the
		// agreement error.
		click(register, R.id.act_register_cb_agree); // ticked at first
		int[] ids = { R.id.act_register_et_account, R.id.act_register_password, R.id.act_register_password_verify, R.id.act_register_verifycode };
		for (String[] step : steps) {
			for (int i = 0; i < ids.length; i++) {
				if (step[i] != null) {
					type(register, ids[i], step[i]);
				}
			}
			assertEquals(step[4], toastAfter(() -> click(register, R.id.act_register_bt_register)));
		}
		// The mobile typed in the third row is read back for the later code lookup and the final
		// check.
		String mobile = ((TextView) register.findViewById(R.id.act_register_et_account)).getText().toString();

		// The agreement opens as a page of its own, and back returns to the form (taps within
		// 600 ms of the last page change are ignored).
		Thread.sleep(600);
		click(register, R.id.act_register_agreement_hint);
		withText(register, register.getString(R.string._mlwprotocol));
		click(register, TitleBarView.LEFT_BUTTON_ID);
		// Ticks the agreement again, so that only the verify code can fail now.
		click(register, R.id.act_register_cb_agree);

		assertEquals(register.getString(R.string.verify_code_sent), toastAfter(() -> click(register, R.id.get_verify_code_for_mobile_register)));
		// The code field still holds 1234 from the last row, which is not the code just sent.
		assertEquals(register.getString(R.string.err_verify_failed_bad_code), toastAfter(() -> click(register, R.id.act_register_bt_register)));
		type(register, R.id.act_register_verifycode, server.passport.code(mobile));
		assertEquals(register.getString(R.string.register_success), toastAfter(() -> click(register, R.id.act_register_bt_register)));
		assertTrue(AppConfig.isLoggedIn);
		assertTrue(register.isFinishing());
		// The new account exists on the server under that mobile.
		assertEquals(mobile, server.passport.find(mobile).mobile);
	}

	@Test
	public void registerRefusesATakenNameAndByEmailChecksTheCaptcha() throws Exception {
		String taken = fresh();
		server.passport.register(taken, taken + "@mail.example.com", "secret1");
		Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		Thread.sleep(600);
		// The title bar's right button turns the login screen to its register page. The register
		// fields then live in the same activity.
		click(login, TitleBarView.RIGHT_BUTTON_ID);
		type(login, R.id.act_register_et_account, taken);
		// A taken name is refused as soon as a code is requested for it.
		assertEquals("该账号已被注册", toastAfter(() -> click(login, R.id.get_verify_code_for_mobile_register)));

		// Switches to email registration, which shows the captcha row in place of the SMS code.
		click(login, R.id.register_mode);
		assertEquals(View.VISIBLE, login.findViewById(R.id.verify_code_for_email_register).getVisibility());
		type(login, R.id.act_register_et_account, taken + "@mail.example.com");
		type(login, R.id.act_register_password, "secret2");
		type(login, R.id.act_register_password_verify, "secret2");
		type(login, R.id.act_register_verifycode, "0000");
		assertEquals(login.getString(R.string.err_verify_failed_bad_code), toastAfter(() -> click(login, R.id.act_register_bt_register)));
		type(login, R.id.act_register_verifycode, CaptchaGenerator.getInstance(1, 1).getCode());
		// With the right captcha, the taken email is still refused by the server.
		assertEquals("该账号已被注册", toastAfter(() -> click(login, R.id.act_register_bt_register)));

		// In email mode a mobile number is refused, so it can't skip the SMS check.
		type(login, R.id.act_register_et_account, fresh());
		assertEquals(login.getString(R.string.err_bad_email), toastAfter(() -> click(login, R.id.act_register_bt_register)));
		String email = fresh() + "@mail.example.com";
		type(login, R.id.act_register_et_account, email);
		assertEquals(login.getString(R.string.register_success), toastAfter(() -> click(login, R.id.act_register_bt_register)));
		// The server holds the password typed on the form.
		assertEquals("secret2", server.passport.find(email).password);
		assertTrue(AppConfig.isLoggedIn);
	}

	/** The login screen in password mode, its "forgot password" page open and the account typed. */
	private static Activity forgotPassword(String account) throws InterruptedException {
		Activity login = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		click(login, 4011);
		Thread.sleep(600); // page changes within 600 ms of the last are ignored
		click(login, 4010);
		fields(login).get(0).setText(account);
		// A further wait before returning, so the caller's next page change is not dropped.
		Thread.sleep(600);
		return login;
	}

	private static Dialog dialogAfter(Runnable action) {
		// Any earlier dialog is remembered, so only a different, showing dialog satisfies the
		// wait.
		Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void forgottenPasswordSendsACodeToTheBoundMobileAndResetsThePassword() throws Exception {
		String mobile = fresh();
		Passport.Account account = server.passport.register(mobile, null, "secret1");
		Activity login = forgotPassword("");
		// The next-step button checks for an empty account first, then for one that is neither a
		// mobile nor an email, such as 13906.
		assertEquals(login.getString(R.string.err_empty_username), toastAfter(() -> withText(login, login.getString(R.string._next_step)).performClick()));
		fields(login).get(0).setText("13906");
		assertEquals("请输入正确的邮箱或手机号", toastAfter(() -> withText(login, login.getString(R.string._next_step)).performClick()));
		fields(login).get(0).setText(mobile);
		withText(login, login.getString(R.string._next_step)).performClick();
		// The bound mobile is shown masked. For example, 13906060001 reads 139****0001.
		waitForText(login, String.format(login.getString(R.string._mobile_bind_hint), mobile.substring(0, 3) + "****" + mobile.substring(7)));

		// Asking for a new password before entering a code is refused.
		assertEquals("请输入验证码", toastAfter(() -> click(login, R.id.lkcm_get_new_passwd)));
		assertEquals("验证码已发送到您的手机，请注意查收", toastAfter(() -> click(login, R.id.lkcm_get_verify_code)));
		fields(login).get(0).setText("0");
		assertEquals("校验码验证失败，请重新获取验证码", toastAfter(() -> click(login, R.id.lkcm_get_new_passwd)));
		fields(login).get(0).setText(server.passport.code(mobile));
		// A correct code resets the password on the server and reports it in a dialog.
		Dialog done = dialogAfter(() -> click(login, R.id.lkcm_get_new_passwd));
		assertEquals("您的示例商城重置密码已通过短信发送给您，请注意查收", ((TextView) done.findViewById(R.id.dilog_message)).getText().toString());
		assertFalse("secret1".equals(account.password));
		done.findViewById(R.id.dialog_bt_ok).performClick();
		// OK on that dialog returns to the login page; withText fails if its login-now text is not
		// shown.
		withText(login, login.getString(R.string._login_now));
	}

	private static void waitForText(Activity activity, String text) {
		// The awaited text doubles as the failure message.
		assertTrue(text, AppDriver.waitFor(() -> AppDriver.shown(activity.getWindow().getDecorView(), TextView.class).stream()
				.anyMatch(v -> text.equals(v.getText().toString())), 10000));
	}

	@Test
	public void forgottenPasswordShowsTheEmailPageAndTheNothingBoundPage() throws Exception {
		String email = fresh() + "@mail.example.com";
		server.passport.register(null, email, "secret1");
		Activity login = forgotPassword(email);
		withText(login, login.getString(R.string._next_step)).performClick();
		// An account with only an email leads to the page that says where the mail went.
		waitForText(login, String.format(login.getString(R.string._email_sent), email));

		click(login, TitleBarView.LEFT_BUTTON_ID);
		Passport.Account bare = server.passport.register(fresh(), null, "secret1");
		// Removing the mobile leaves this account with nothing bound.
		bare.mobile = null;
		fields(login).get(0).setText(bare.userName);
		Thread.sleep(600);
		withText(login, login.getString(R.string._next_step)).performClick();
		// The nothing-bound page names the account, and its button returns to login.
		waitForText(login, String.format(login.getString(R.string._account_name), bare.userName));
		click(login, R.id.lcn_go_login);
		withText(login, login.getString(R.string._login_now));
	}

	@Test
	public void bindMobileFromTheUserCentreChecksTheCodeAndEachAnswer() {
		String email = fresh() + "@mail.example.com";
		Passport.Account account = server.passport.register(null, email, "secret1");
		String taken = fresh();
		server.passport.register(taken, null, "secret1");
		AppDriver.signIn(email, "secret1");
		Activity bind = fromUserCentre(R.id.bind_mobile);
		// On the bind screen, view 1001 with no mobile gives the empty-mobile toast, and view 1000
		// with no code asks for one.
		assertEquals(bind.getString(R.string.err_empty_mobile), toastAfter(() -> click(bind, 1001)));
		assertEquals(bind.getString(R.string.verify_code), toastAfter(() -> click(bind, 1000)));
		fields(bind).get(1).setText("12");
		assertEquals(bind.getString(R.string.err_bad_verify_code), toastAfter(() -> click(bind, 1000)));
		// Each row gives the mobile, the code and the expected toast: a malformed number, then a
		// number another account already holds.
		String[][] answers = { { "12345", "1234", bind.getString(R.string.err_bad_mobile_no) },
				{ taken, "1234", bind.getString(R.string.err_bind_mobile_used) } };
		for (String[] answer : answers) {
			fields(bind).get(0).setText(answer[0]);
			fields(bind).get(1).setText(answer[1]);
			assertEquals(answer[2], toastAfter(() -> click(bind, 1000)));
		}
		String mobile = fresh();
		fields(bind).get(0).setText(mobile);
		assertEquals(bind.getString(R.string.verify_code_sent), toastAfter(() -> click(bind, 1001)));
		fields(bind).get(1).setText("0000");
		// A code other than the issued one fails the bind.
		assertEquals(bind.getString(R.string.bind_mobile_failed), toastAfter(() -> click(bind, 1000)));
		fields(bind).get(1).setText(server.passport.code(mobile));
		assertEquals(bind.getString(R.string.bind_mobile_success), toastAfter(() -> click(bind, 1000)));
		assertTrue(bind.isFinishing());
		// The account object is the one the server holds, so it shows the newly bound mobile.
		assertEquals(mobile, account.mobile);
	}

	@Test
	public void aSavedLoginSignsInAgainAtTheNextStart() {
		String mobile = fresh();
		server.passport.register(mobile, null, "secret1");
		AppDriver.signIn(mobile, "secret1");
		// The app ends: what it held in memory goes, its preferences stay.
		AppDriver.closeAll();
		AppConfig.isLoggedIn = false;
		AppConfig.setPassportResult(null);
		UserUtil.freshLoginKey(null, null, 0, null, null);
		// Counted before the restart, so exactly one more login proves that the saved login was
		// used.
		int logins = server.hits("/user/login.do");

		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
		assertTrue(AppDriver.waitFor(() -> AppConfig.isLoggedIn, 10000));
		// Exactly one login request was made, and it used the saved name.
		assertEquals(logins + 1, server.hits("/user/login.do"));
		assertEquals(mobile, AppConfig.getPassportResult().getUserName());
	}

	@Test
	public void aReplySayingTheSessionEndedSignsInAgain() throws Exception {
		String mobile = fresh();
		Passport.Account account = server.passport.register(mobile, null, "secret1");
		AppDriver.signIn(mobile, "secret1");
		int logins = server.hits("/user/login.do");
		// After this, the server answers the signed-in session as ended.
		server.passport.expire(account);
		// The app has run for over 30 s, so it may sign in again.
		Field last = BaseTask.class.getDeclaredField("lastlogintime");
		last.setAccessible(true);
		// setLong with a null target writes the static field directly.
		last.setLong(null, System.currentTimeMillis() - 31000);

		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
		// The app must send a new login and end up signed in as the same account.
		assertTrue(AppDriver.waitFor(() -> server.hits("/user/login.do") > logins && AppConfig.isLoggedIn, 10000));
		assertEquals(account.uid, AppConfig.getPassportResult().getUid());
	}

	@Test
	public void logoutFromTheUserCentreClearsTheLogin() {
		String mobile = fresh();
		server.passport.register(mobile, null, "secret1");
		AppDriver.signIn(mobile, "secret1");
		// Counted before the user centre opens, so the waits below can see its start-up loads
		// answer.
		int carts = server.hits("/cart/optCartItem");
		int infos = server.hits("/user/getUserInfo");
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3));
		AppDriver.waitFor(() -> main.findViewById(R.id.go_login) != null, 5000);
		// While signed in, the login button is gone.
		assertEquals(View.GONE, main.findViewById(R.id.go_login).getVisibility());
		// The start's loads answer first: an answer after the logout would keep the cookies it was sent with.
		AppDriver.waitFor(() -> server.hits("/cart/optCartItem") > carts && server.hits("/user/getUserInfo") > infos, 5000);
		AppDriver.settle();
		Dialog confirm = dialogAfter(() -> withText(main, main.getString(R.string._logout)).performClick());
		assertEquals("确定要注销当前账号吗？", ((TextView) confirm.findViewById(R.id.dilog_message)).getText().toString());
		int logouts = server.hits("/user/logout/ajax");
		assertEquals(main.getString(R.string.logout_successed), toastAfter(() -> confirm.findViewById(R.id.dialog_bt_ok).performClick()));
		// Exactly one logout request is sent.
		assertEquals(logouts + 1, server.hits("/user/logout/ajax"));
		assertFalse(AppConfig.isLoggedIn);
		assertFalse(CookieUtil.getCookies().containsKey("_mc"));
		// The saved password is removed with the _mc cookie, so the next start has nothing to sign
		// in with.
		assertFalse(main.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("password"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.go_login).getVisibility());
	}

	@Test
	public void anUnregisteredAccountInTheForgottenPasswordFlowGoesToRegister() throws Exception {
		String mobile = fresh();
		Activity login = forgotPassword(mobile);
		// An account the server does not know leads to a dialog instead of a recovery page.
		Dialog notRegistered = dialogAfter(() -> withText(login, login.getString(R.string._next_step)).performClick());
		assertEquals("您输入的账号：" + mobile + ",未在示例商城上进行注册", ((TextView) notRegistered.findViewById(R.id.dilog_message)).getText().toString());
		notRegistered.findViewById(R.id.dialog_bt_ok).performClick();
		TextView account = (TextView) AppDriver.shown(login.getWindow().getDecorView(), View.class).stream()
				.filter(v -> v.getId() == R.id.act_register_et_account).findFirst().get();
		// OK moves to the register page with the account already filled in.
		assertEquals(mobile, account.getText().toString());
		click(login, TitleBarView.LEFT_BUTTON_ID);
		// Back from there returns to the login page.
		withText(login, login.getString(R.string._login_now));
	}
}
