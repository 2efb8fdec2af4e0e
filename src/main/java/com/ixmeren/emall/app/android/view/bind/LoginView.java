/*
 * Builds the login screen in code and drives its two sign-in paths, account plus password or
 * mobile number plus SMS code, switched by toggleLoginMode. Clicks from the login button, captcha
 * image, links and third-party icons all go to one ButtonClickListener, which calls back into
 * doLogin, toggleLoginMode or the Umeng service, while the password and get-code listeners live in
 * their own classes and reach package-private fields directly. Every request, direct, SMS or
 * third-party, is answered through loginRequester, which forwards to LoginResultListener. The last
 * name and password are restored from the "settings" preferences in initViews and written back by
 * saveLoginInfo.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.InstallationId;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.ucenter.GuideRegisterActivity;
import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.CaptchaGenerator;
import com.ixmeren.emall.app.android.utils.DES;
import com.ixmeren.emall.app.android.utils.DensityUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.vo.RequestObject;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class LoginView extends TitleBarView {
	/**
	 * Id given to the login button; ButtonClickListener maps it to doLogin, and it is loginType's
	 * starting value.
	 */
	public static final int DEFAULT_LOGIN_ID = 4000;
	public static int instanceCount = 0;
	/**
	 * The ids 4009, 4010 and 4011 in this class must match the literals ButtonClickListener
	 * switches on.
	 */
	private final int verifyImageId = 4009;
	CaptchaGenerator captchaGenerator;
	Context context;
	ResultHandler loginRequester;
	private SharedPreferences preferences;
	private int screenWidth;

	AutoCompleteTextView accountInput;
	private ImageView accountIcon;
	ClearEditText passwordInput;
	TwoSideLayout verifyContainer;
	TextView verifyInput;
	private ClearEditText codeInput;
	Button getCodeButton;
	Button loginButton;
	private final int forgotPasswordId = 4010;
	private final int mobileLoginId = 4011;
	private TextView forgotPasswordView;
	private TextView mobileLoginToggle;

	private LinearLayout accountLayout;
	private LinearLayout mobileCodeLayout;
	ImageView verifyImage;
	/**
	 * Umeng social service used for the Sina, QQ and Renren authorizations started from
	 * ButtonClickListener.
	 */
	UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);

	// id of the view that started the login
	int loginType = DEFAULT_LOGIN_ID;

	/**
	 * uid and accessToken are filled by a successful third-party authorization and persisted by
	 * saveLoginInfo; password holds the value decrypted from preferences in initViews.
	 */
	private String uid = "";
	private String accessToken = "", password = "";
	/**
	 * Starts false, but the toggleLoginMode call at the end of initViews flips it, so the screen
	 * opens in mobile-code mode.
	 */
	boolean mobileMode = false;

	/**
	 * Field initializers, this one and the listeners declared further down alike, run before the
	 * constructor body, so they are already set when the constructor and initViews hand them to
	 * views.
	 */
	private LoadCallback verifyResultListener = new LoginResultListener(this);

	/**
	 * Receives Umeng authorization callbacks; only onComplete acts, turning the returned bundle
	 * into a passport login request.
	 */
	class ThirdPartyAuthListener implements SocializeListeners.UMAuthListener {

		@Override
		public void a(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(com.umeng.socialize.a.a socializeException, SHARE_MEDIA platform) {

		}

		/**
		 * A null bundle is ignored and an empty uid shows a failure toast. Otherwise QQ sends its
		 * access_token and other platforms their access_secret, Sina also sends uid, and the
		 * lower-cased platform name ends the path, so SINA gives
		 * PASSPORT_HOST/user/thirdpart/login/sina. The request runs as a BaseTask on a new thread
		 * and its PassportResult reply goes to loginRequester.
		 */
		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			if (value != null) {
				String platformName;
				platformName = platform.name().toLowerCase();
				uid = value.getString("uid");

				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(uid)) {
					ToastUtil.toastInCenter(context, "授权成功，登录中......");
					setLoading(true);
					// 根据用户当前的授权平台传递access_token或access_secret到API
					accessToken = "";
					if (platform == SHARE_MEDIA.QQ) {
						accessToken = value.getString("access_token");
					} else {
						accessToken = value.getString("access_secret");
					}
					params.put("access_token", accessToken);
					if (platform == SHARE_MEDIA.SINA) {
						params.put("uid", uid);
					}
					RequestObject request = new RequestObject(context, AppConfig.PASSPORT_HOST
							+ "/user/thirdpart/login/" + platformName, params, RequestManager.METHOD_GET);
					BaseTask login = new BaseTask(request, PassportResult.class, loginRequester);
					new Thread(login).start();
				} else {
					ToastUtil.toastInCenter(context, "授权失败，请联系客服！");
				}
			}
		}

		@Override
		public void b(SHARE_MEDIA platform) {
		}

	}

	/**
	 * The context must be the hosting LoginActivity, since several listeners cast it to that type.
	 */
	public LoginView(Context ctx) {
		super(ctx);

		context = ctx;

		screenWidth = CacheUtil.getScreenWidth(ctx);
		// The captcha is a quarter by an eighth of the screen width: 720 px wide gives a 180 by 90
		// image.
		captchaGenerator = CaptchaGenerator.getInstance(screenWidth / 4, screenWidth / 8);
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		setTitleResource(R.string._login);
		setLeftButton(0, R.drawable.title_top_back, backListener);
		setRightButton(R.string._register, R.drawable.btn_round_corner, registerListener);
		// Every network reply from this view goes through this handler to verifyResultListener.
		loginRequester = new ResultHandler(context, verifyResultListener);
		initViews();
	}

	/**
	 * Stacks logo, account and password box, SMS code row, captcha row, login button and the mode
	 * and forgot-password links inside a ScrollView, puts the third-party icons in the footer,
	 * then restores saved credentials and sets the starting mode.
	 */
	private void initViews() {

		int posSide = ViewGroup.LayoutParams.MATCH_PARENT;
		int posWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams iconLayout_wrapHeight = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconLayout_wrapHeight.gravity = Gravity.CENTER;
		iconLayout_wrapHeight.setMargins(10, 0, 10, 0);
		ImageView logoView = new ImageView(context);
		logoView.setImageResource(R.drawable.logo_banner);

		accountIcon = new ImageView(context);
		accountInput = new ClearEditText(context);
		accountIcon.setBackgroundResource(R.drawable.login_name);
		accountInput.setHint(R.string._accounthint);
		accountInput.setBackgroundColor(0);
		accountInput.setSingleLine();
		accountInput.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium_Inverse);
		accountInput.addTextChangedListener(new EmailAutoCompleteWatcher(accountInput));

		// 登录类型图标和用户名或手机的行
		accountIcon.setMaxHeight((int) (accountInput.getPaint().getTextSize() * accountInput.getPaint().density));
		LinearLayout accountLayout_input = new LinearLayout(context);
		accountLayout_input.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout_input.setGravity(Gravity.CENTER);
		accountLayout_input.addView(accountIcon, iconLayout_wrapHeight);
		accountLayout_input.addView(accountInput, FILL_WRAP_PARAMS);
		accountLayout_input.setPadding(3, 3, 3, 3);

		ImageView accountType_password = new ImageView(context);
		passwordInput = new ClearEditText(context);
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		accountType_password.setBackgroundResource(R.drawable.login_password);
		// Icons are capped at the text size times density: 24 px text at density 2 gives 48 px.
		accountType_password.setMaxHeight((int) (passwordInput.getPaint().getTextSize() * passwordInput.getPaint().density));
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		// Passwords are limited to 20 characters.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		passwordInput.setHint(R.string._passwordhint);
		passwordInput.setSingleLine();
		passwordInput.setBackgroundColor(0);
		// Scaled against density 1.5: the cap is 65 px at density 1.5 and 130 px at density 3.
		passwordInput.setMaxHeight((int) (65.0F * passwordInput.getPaint().density / 1.5));
		passwordInput.setOnEditorActionListener(new PasswordEditorListener(this));

		CheckBox showvaluebtn = new CheckBox(context);
		showvaluebtn.setButtonDrawable(R.drawable.btn_keycheck);
		// Same scaling as the password cap: 77 px at density 1.5, 154 px at density 3.
		showvaluebtn.setMinimumWidth((int) (77.0F * showvaluebtn.getPaint().density / 1.5));
		showvaluebtn.setOnCheckedChangeListener(new PasswordVisibilityListener2(this));
		showvaluebtn.setChecked(false);

		// The field starts masked, matching the unchecked visibility checkbox.
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

		TwoSideLayout input_password = new TwoSideLayout(context);
		input_password.setBackgroundColor(0);
		input_password.leftPane.addView(passwordInput, FILL_WRAP_PARAMS);
		input_password.rightPane.addView(showvaluebtn);
		input_password.setPadding(0, 0, SPACE_TINY, 0);

		accountLayout = new LinearLayout(context);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout.setGravity(Gravity.CENTER);
		accountLayout.addView(accountType_password, iconLayout_wrapHeight);
		accountLayout.addView(input_password);
		accountLayout.setPadding(3, 0, 3, 3);

		View splitLine = new View(context);
		splitLine.setBackgroundColor(getResources().getColor(R.color.gray91));
		splitLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout accountLayout_WholeLayout = new LinearLayout(context);
		accountLayout_WholeLayout.setOrientation(LinearLayout.VERTICAL);
		accountLayout_WholeLayout.setBackgroundResource(R.drawable.square_line);

		accountLayout_WholeLayout.addView(accountLayout_input);
		accountLayout_WholeLayout.addView(splitLine);
		accountLayout_WholeLayout.addView(accountLayout);

		// verify code.
		verifyContainer = new TwoSideLayout(context);
		// The captcha row starts hidden; doLogin checks the captcha only while this row is
		// visible.
		verifyContainer.setVisibility(View.GONE);
		verifyImage = new ImageView(context);
		verifyImage.setImageBitmap(captchaGenerator.createBitmap());

		verifyInput = new ClearEditText(context);
		verifyInput.setHint(R.string.verify_code);

		// Id 4009 makes ButtonClickListener redraw the captcha on tap without changing loginType.
		verifyImage.setId(verifyImageId);
		verifyImage.setOnClickListener(clickListener);

		verifyContainer.leftPane.addView(verifyInput);
		verifyContainer.rightPane.addView(verifyImage);

		// mobile code.
		mobileCodeLayout = new LinearLayout(context);
		mobileCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		mobileCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mobileCodeLayout.setVisibility(View.GONE);

		// The code field and the button both take width 0 with weight 1, so they split the row
		// equally at 50 dp high, the button set 10 dp in from the field.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50));
		params.weight = 1;

		codeInput = new ClearEditText(context);
		codeInput.setHint(R.string._code_input_hint);
		codeInput.setPadding(20, 0, 0, 0);
		codeInput.setBackgroundResource(R.drawable.square_line);
		codeInput.setSingleLine();

		getCodeButton = new Button(context);
		getCodeButton.setBackgroundResource(R.drawable.texture_background_green);
		getCodeButton.setText(R.string._get_verify_code);
		getCodeButton.setTextColor(this.getResources().getColor(android.R.color.white));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size_34));

		getCodeButton.setOnClickListener(new SendCodeClickListener(this));

		mobileCodeLayout.addView(codeInput, params);

		params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 50), 1);
		params.setMargins(DensityUtil.dip2px(context, 10), 0, 0, 0);
		mobileCodeLayout.addView(getCodeButton, params);

		// button
		loginButton = new Button(context);
		loginButton.setBackgroundResource(R.drawable.texture_background_yellow);
		loginButton.setText(R.string._login_now);
		loginButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setOnClickListener(clickListener);
		loginButton.setId(DEFAULT_LOGIN_ID);
		loginButton.setPadding(SPACE_LM, SPACE_XXXS, SPACE_LM, SPACE_XXXS);
		loginButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));

		// bottom buttons and links.
		mobileLoginToggle = new TextView(context);
		mobileLoginToggle.setTextAppearance(context, android.R.style.TextAppearance_Inverse);
		mobileLoginToggle.setText(R.string._mobile_login_shortcut);
		mobileLoginToggle.setTextColor(getResources().getColor(R.color.text_content_color));
		// Id 4011 toggles the login mode; 4010 below opens AccountInputView, and neither reuses
		// the login button's 4000.
		mobileLoginToggle.setId(mobileLoginId);
		mobileLoginToggle.setOnClickListener(clickListener);

		forgotPasswordView = new TextView(context);
		forgotPasswordView.setTextAppearance(context, android.R.style.TextAppearance_Inverse);
		forgotPasswordView.setText(R.string.forgot_password);
		forgotPasswordView.setTextColor(getResources().getColor(R.color.text_content_color));
		forgotPasswordView.setId(forgotPasswordId);
		forgotPasswordView.setOnClickListener(clickListener);

		TwoSideLayout getPassword_or_QuickLogin = new TwoSideLayout(context);
		getPassword_or_QuickLogin.leftPane.addView(mobileLoginToggle);
		getPassword_or_QuickLogin.rightPane.addView(forgotPasswordView);

		// Third party login.
		LayoutInflater.from(context).inflate(R.layout.third_party_login, footerLayout);
		findViewById(R.id.third_party_sina).setOnClickListener(clickListener);
		findViewById(R.id.third_party_tencent).setOnClickListener(clickListener);
		findViewById(R.id.third_party_renren).setOnClickListener(clickListener);

		LinearLayout pageWhole = new LinearLayout(context);
		pageWhole.setOrientation(LinearLayout.VERTICAL);
		pageWhole.setGravity(Gravity.CENTER_HORIZONTAL);
		pageWhole.setPadding(SPACE_XL, 3, SPACE_XL, 3);

		LinearLayout.LayoutParams defaultLayout = new LinearLayout.LayoutParams(posSide, posWidth);
		// Margins are fractions of the long screen side: 1280 px gives 18 px above and 8 px below
		// each block.
		defaultLayout.setMargins(0, AppConfig.screenLongSide / 70, 0, AppConfig.screenLongSide / 160);
		pageWhole.addView(logoView, defaultLayout);
		pageWhole.addView(accountLayout_WholeLayout, defaultLayout);
		pageWhole.addView(mobileCodeLayout, defaultLayout);
		pageWhole.addView(verifyContainer, defaultLayout);

		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(posSide, 120);
		buttonLayout.setMargins(0, AppConfig.screenLongSide / 70, 0, AppConfig.screenLongSide / 160);
		pageWhole.addView(loginButton, buttonLayout);
		pageWhole.addView(getPassword_or_QuickLogin, defaultLayout);

		ScrollView mScrollV = new ScrollView(context);
		mScrollV.addView(pageWhole);
		contentLayout.addView(mScrollV, FILL_PARAMS);
		footerLayout.getLayoutParams().height = 200;

		// read preferences.
		String user, password;
		// The name was saved trimmed, so rebuilding the seed from it here matches the seed
		// saveLoginInfo encrypted the password with.
		user = preferences.getString("name", "");
		accountInput.setText(user);
		accountInput.setSelection(accountInput.getText().length());
		if (!TextUtils.isEmpty(user)) {
			// Any Exception or Error while decrypting is printed and swallowed, leaving the
			// password field empty.
			try {
				String seed = DES.getwordbyte(user, InstallationId.getInstallationId(context));
				password = preferences.getString("password", "");
				this.password = DES.decryptDES(password, seed);
				passwordInput.setText(this.password);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		passwordInput.setSelection(passwordInput.getText().length());
		// An empty field is marked cleared so the first reveal in PasswordVisibilityListener2
		// keeps what the user types; restored text stays uncleared and is wiped on its first
		// reveal.
		if (passwordInput.getText().length() < 1) {
			passwordInput.setTextCleared(true);
		}

		toggleLoginMode();
	}

	private View.OnClickListener backListener = new BackClickListener4(this);

	// 请求获取验证码
	final void sendVerifyCode() {
		setLoading(true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", accountInput.getText().toString());
		map.put("validateType", "mobile");
		map.put("findPw", "false");
		map.put("mobileReg", "true");
		RequestManager.getInstance().sendVerifyCode(context, loginRequester, map);
	}

	/**
	 * Opens GuideRegisterActivity from this view's context.
	 */
	final void openRegister() {
		Intent intent = new Intent();
		intent.setClass(context, GuideRegisterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Flips mobileMode and swaps the visible rows, title, account icon and hint. In mobile mode
	 * the forgot-password link is INVISIBLE rather than GONE, so it still takes its space in the
	 * links row.
	 */
	final void toggleLoginMode() {
		mobileMode = !mobileMode;
		if (mobileMode) {
			mobileLoginToggle.setText(R.string._mobile_login_normal);
			mobileCodeLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);
			setTitleResource(R.string._mobile_login_shortcut_title);

			accountIcon.setBackgroundResource(R.drawable.login_mobile);
			accountInput.setHint(R.string._reg_mobile);
			forgotPasswordView.setVisibility(View.INVISIBLE);
		} else {
			mobileLoginToggle.setText(R.string._mobile_login_shortcut);
			mobileCodeLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
			setTitleResource(R.string._login);

			accountIcon.setBackgroundResource(R.drawable.login_name);
			accountInput.setHint(R.string._accounthint);
			forgotPasswordView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Validates, then sends a login. In mobile mode the code field replaces the password and
	 * url_idx 1 is passed to RequestManager.login instead of 0. Checks run in order: a visible
	 * captcha must be non-empty and equal, ignoring case, to captchaGenerator.getCode(), then the
	 * name, then the password or code; the first failure focuses its field, shows a toast and
	 * sends nothing.
	 */
	protected void doLogin() {
		String loginName, loginPass;

		int url_idx = 0;
		loginName = accountInput.getText().toString();
		loginPass = passwordInput.getText().toString();

		if (mobileMode) {
			loginPass = codeInput.getText().toString();
			url_idx = 1;
		}

		// verify
		if (verifyContainer.getVisibility() == View.VISIBLE) {
			String code = verifyInput.getText().toString();
			if (TextUtils.isEmpty(code)) {
				verifyInput.requestFocus();
				ToastUtil.toastInCenter(context, R.string.err_empty_code);
				return;
			} else {
				if (!captchaGenerator.getCode().equalsIgnoreCase(code)) {
					verifyInput.requestFocus();
					ToastUtil.toastInCenter(context, R.string.err_verify_failed_bad_code);
					return;
				}
			}
		}

		if (TextUtils.isEmpty(loginName)) {
			accountInput.requestFocus();
			ToastUtil.toastInCenter(context, R.string.err_empty_username);
		} else if (TextUtils.isEmpty(loginPass)) {

			if (mobileMode) {
				codeInput.requestFocus();
				ToastUtil.toastInCenter(context, R.string.err_empty_code);
			} else {
				passwordInput.requestFocus();
				ToastUtil.toastInCenter(context, R.string.err_empty_password);
			}
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			// Mobile login sends mobile, code and jsonType simple; account login sends account,
			// password and jsonType json.
			if (mobileMode) {
				params.put("mobile", loginName);
				params.put("code", loginPass);
				params.put("jsonType", "simple");
			} else {
				params.put("account", loginName);
				params.put("password", loginPass);
				params.put("jsonType", "json");
			}
			// Loading is shown only once a request is really sent.
			setLoading(true);
			RequestManager.getInstance().login(context, loginRequester, params, url_idx);
		}
	}

	private View.OnClickListener registerListener = new RegisterClickListener2(this);

	/**
	 * Shared by the login button, captcha image, both links, the third-party icons and, through
	 * PasswordEditorListener, the keyboard's submit action.
	 */
	View.OnClickListener clickListener = new ButtonClickListener(this);

	/**
	 * Persists the last login: save flag, loginType, trimmed name and uid as plain strings, token
	 * and password encrypted. The password seed comes from the trimmed name and the installation
	 * id, the same inputs initViews uses to decrypt. If encryption throws, the failure is printed
	 * and commit still writes whatever was already put, synchronously.
	 */
	protected void saveLoginInfo() {

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("save", true);
		editor.putInt("loginType", loginType);
		editor.putString("name", accountInput.getText().toString().trim());
		editor.putString("uid", uid);
		try {
			editor.putString("token",
					DES.encryptDES(accessToken, DES.getwordbyte("", InstallationId.getInstallationId(context))));
			String seed = DES.getwordbyte(accountInput.getText().toString().trim(),
					InstallationId.getInstallationId(context));

			editor.putString("password", DES.encryptDES(passwordInput.getText().toString(), seed));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		editor.commit();
	}

}
