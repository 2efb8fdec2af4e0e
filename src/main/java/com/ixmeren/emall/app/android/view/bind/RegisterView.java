/*
 * Builds the registration form under a title bar and runs its request chain. In mobile mode the
 * code button leads to sendVerifyCode and then requestSmsCode, and submitting goes through
 * checkVerifyCode before submitRegister; in email mode the typed code is compared with the local
 * captcha and submitRegister runs directly. Every request answers through the one responseHandler,
 * and ResultCallbackListener picks the next step from the result type.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeCheckResult;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.callbackbeans.PassportResult;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CaptchaGenerator;
import com.ixmeren.emall.app.android.utils.CheckUtil;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

/**
 * Widgets, mode flags, context, handler and generator are package-private so the listener classes
 * in this package read and change them directly.
 */
public class RegisterView extends TitleBarView {

  private static final String TAG = "Register";
  ClearEditText accountEdit;
  ClearEditText passwordEdit;
  ClearEditText verifyPasswordEdit;
  private ClearEditText verifyCodeEdit;
  Button getCodeButton;
  TextView modeText;
  ImageView captchaImage;
  private CheckBox agreeCheckBox;
  /**
   * true means the account is a mobile number verified by SMS code; false means an email verified
   * against the local captcha. Only RegisterClickListener flips it.
   */
  boolean mobileMode = true;
  protected boolean agreementShown = true;
  private View.OnClickListener backClickListener = new LoginSwitchListener(this);

  private View.OnClickListener loginClickListener = new LoginDialogListener(this);

  private View.OnClickListener clickHandler = new RegisterClickListener(this);

  View.OnClickListener cancelClickListener = new HideLoadingClickListener(this);
  View.OnClickListener dismissClickListener = new DismissClickListener(this);
  /**
   * Field initializers run before the constructor body, so this listener already exists when
   * responseHandler is built from it.
   */
  LoadCallback resultListener = new ResultCallbackListener(this);

  Context context;
  /**
   * Shared by every request of this view; ResultCallbackListener decides the next step from the
   * type of its getData().
   */
  ResultHandler responseHandler;
  CaptchaGenerator captchaGenerator;
  private String initialAccount;

  public RegisterView(Context context) {
    this(context, null);
  }

  /**
   * A non-null account pre-fills the account field; null leaves it empty, as the one-argument
   * constructor does.
   */
  public RegisterView(Context context, String account) {
    super(context, 2);
    this.context = context;
    initialAccount = account;
    contentLayout.setBackgroundColor(
        context.getResources().getColor(R.color.ucenter_bg_color));
    setTitleResource(R.string._register);
    setLeftButton(0, R.drawable.title_top_back, backClickListener);
    setRightButton(R.string._login, R.drawable.btn_round_corner, loginClickListener);
    responseHandler = new ResultHandler(context, resultListener);
    // Captcha size is a quarter by an eighth of the screen's short side, e.g. 720 gives 180 by 90.
    captchaGenerator = CaptchaGenerator.getInstance(
        AppConfig.screenShortSide / 4, AppConfig.screenShortSide / 8);
    buildLayout();
  }

  /**
   * Inflates activity_register, looks up the widgets the listeners rely on, wires their handlers,
   * then wraps the form in a padded vertical layout inside contentLayout.
   */
  private void buildLayout() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    params.setMargins(10, 0, 10, 0);
    LinearLayout mLayout = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.activity_register, null);

    accountEdit = (ClearEditText) mLayout.findViewById(R.id.act_register_et_account);
    if (initialAccount != null) accountEdit.setText(initialAccount);
    passwordEdit = (ClearEditText) mLayout.findViewById(R.id.act_register_password);
    // Caps input at 20 characters; submitForm enforces the 6-character minimum.
    passwordEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
    CheckBox cb1 = (CheckBox) mLayout.findViewById(R.id.act_register_tb_showpassword);
    // Minimum width is 77 scaled by the paint density over 1.5, e.g. density 3.0 gives 154 px.
    cb1.setMinimumWidth((int) (77 * cb1.getPaint().density / 1.5));
    cb1.setOnCheckedChangeListener(new PasswordVisibilityToggle(this));
    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    verifyPasswordEdit = (ClearEditText) mLayout.findViewById(R.id.act_register_password_verify);
    verifyPasswordEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
    verifyCodeEdit = (ClearEditText) mLayout.findViewById(R.id.act_register_verifycode);
    CheckBox cb2 = (CheckBox) mLayout.findViewById(R.id.act_register_verify_showpassword);
    cb2.setMinimumWidth((int) (77 * cb1.getPaint().density / 1.5));
    cb2.setOnCheckedChangeListener(new VerifyPasswordVisibilityToggle(this));

    verifyPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    verifyCodeEdit = (ClearEditText) mLayout.findViewById(R.id.act_register_verifycode);
    getCodeButton = (Button) mLayout.findViewById(R.id.get_verify_code_for_mobile_register);
    // The code button, captcha image, mode text, agreement hint and register button all share
    // clickHandler, which tells them apart by view id.
    getCodeButton.setOnClickListener(clickHandler);
    captchaImage = (ImageView) mLayout.findViewById(R.id.verify_code_for_email_register);
    captchaImage.setOnClickListener(clickHandler);
    modeText = (TextView) mLayout.findViewById(R.id.register_mode);
    modeText.setOnClickListener(clickHandler);
    agreeCheckBox = (CheckBox) mLayout.findViewById(R.id.act_register_cb_agree);
    TextView agreement = (TextView) mLayout.findViewById(R.id.act_register_agreement_hint);
    agreement.setOnClickListener(clickHandler);
    ColorUtil.changeTextColor(agreement,
        getResources().getString(R.string._agreement),
        2, getResources().getColor(R.color.text_blue));
    Button registerBt = (Button) mLayout.findViewById(R.id.act_register_bt_register);
    registerBt.setOnClickListener(clickHandler);

    LinearLayout wrapper = new LinearLayout(context);
    wrapper.setOrientation(LinearLayout.VERTICAL);
    wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
    wrapper.setPadding(SPACE_XL, 3, SPACE_XL, 3);
    LinearLayout.LayoutParams warpParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    // Vertical margins scale with the long side: 1280 gives 18 above and 8 below after integer
    // division.
    warpParams.setMargins(0, AppConfig.screenLongSide / 70, 0, AppConfig.screenLongSide / 160);
    wrapper.addView(mLayout, warpParams);
    contentLayout.addView(wrapper, FILL_PARAMS);
  }

  /**
   * First step of the SMS flow, called after RegisterClickListener disabled the button and set
   * loading. An empty or malformed number is rejected locally; otherwise a successful
   * RegStatusResult leads to requestSmsCode.
   */
  final void sendVerifyCode() {
    final String account = accountEdit.getText().toString().trim();
    if (account.length() <= 0) {
      accountEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_empty_mobile);
      // No request will answer, so the button and loading state are restored here; both bad-input
      // branches do the same before returning.
      getCodeButton.setEnabled(true);
      setLoading(false);
      return;
    } else if (!CheckUtil.isMobileNO(account)) {
      accountEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_bad_mobile_no);
      getCodeButton.setEnabled(true);
      setLoading(false);
      return;
    }
    RequestManager.getInstance().checkEmailAvailable(
        context, account, responseHandler);
  }

  /**
   * Second step of the SMS flow, called only from ResultCallbackListener after the availability
   * check succeeds; it reads the account again from the field, trimmed.
   */
  final void requestSmsCode() {
    final String account = accountEdit.getText().toString().trim();
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("mobile", account);
    params.put("validateType", "mobile");
    params.put("findPw", "false");
    params.put("mobileReg", "true");
    String url = AppConfig.PASSPORT_HOST + "/user/intf/common/sendCodeP";
    RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
    requestObject.setWithCookie(false);
    setLoading(true);
    responseHandler.setText("getCode");
    // The request runs on a new plain thread; its parsed MessCodeResult comes back through
    // responseHandler.
    Thread thread =
        new Thread(new BaseTask(requestObject, MessCodeResult.class, responseHandler));
    thread.start();
  }

  /**
   * Mobile-mode submit step: sends the entered code for server validation, and a successful
   * MessCodeCheckResult makes ResultCallbackListener call submitRegister.
   */
  private void checkVerifyCode(String code) {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("returnType", "nosimple");
    params.put("validateType", "mobile");
    params.put("validateCode", code);
    params.put("tokenNeed", "false");
    String url = AppConfig.PASSPORT_HOST + "/user/intf/common/validateCodeP";
    RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
    requestObject.setWithCookie(false);
    setLoading(true);
    responseHandler.setText("checkCode");
    Thread thread =
        new Thread(new BaseTask(requestObject, MessCodeCheckResult.class, responseHandler));
    thread.start();
  }

  /**
   * Last request for both modes; account and password are sent untrimmed, and a successful
   * PassportResult logs the user in and closes the LoginActivity.
   */
  final void submitRegister() {
    final String account = accountEdit.getText().toString();
    final String password = passwordEdit.getText().toString();
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("account", account);
    params.put("password", password);
    String url = AppConfig.PASSPORT_HOST + "/user/register.do";
    RequestObject requestObject = new RequestObject(context, url, params, RequestManager.METHOD_GET);
    requestObject.setWithCookie(false);
    setLoading(true);
    Thread thread =
        new Thread(new BaseTask(requestObject, PassportResult.class, responseHandler));
    thread.start();
  }

  /**
   * Checks fields in a fixed order and stops at the first failure, focusing the offending field
   * and showing a toast. Only a fully valid form reaches the server code check in mobile mode or
   * the captcha comparison in email mode.
   */
  final void submitForm() {
    final String account = accountEdit.getText().toString();
    final String password = passwordEdit.getText().toString();
    final String passwordVerify =verifyPasswordEdit.getText().toString();
    final String verifyCode = verifyCodeEdit.getText().toString().trim();
    // length starts as the character count and becomes the UTF-8 byte count; if encoding throws,
    // the two stay equal and the byte check below never fires.
    int length = password.length();
    try {
      length = password.getBytes("UTF-8").length;
    } catch (Exception e) {

    }
    if (TextUtils.isEmpty(account)) {
      accountEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_empty_register_username);
    } else if (!isValidAccount(account)){
      accountEdit.requestFocus();
      if(mobileMode){
        ToastUtil.toastInCenter(context, R.string.err_bad_mobile_no);
      } else {
        ToastUtil.toastInCenter(context, R.string.err_bad_email);
      }
    } else if (TextUtils.isEmpty(password)) {
      passwordEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_empty_password);
    } else if(TextUtils.isEmpty(passwordVerify)){
      ToastUtil.toastInCenter(context, getResources().getString(R.string.err_passwd_verify_empty));
      verifyPasswordEdit.requestFocus();
    } else if(!password.equals(passwordVerify)){
      ToastUtil.toastInCenter(context, getResources().getString(R.string.err_passwd_diff));
      verifyPasswordEdit.requestFocus();
    } else if (password.length() < 6) {
      passwordEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_bad_password);
    } else if(password.length() < length){
      passwordEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_no_chinese_password);
    } else if (verifyCode.length() <= 0) {
      verifyCodeEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.verify_code);
    } else if(verifyCode.length() < 4) {
      verifyCodeEdit.requestFocus();
      ToastUtil.toastInCenter(context, R.string.err_bad_verify_code);
    } else if (!agreeCheckBox.isChecked()) {
      ToastUtil.toastInCenter(context, R.string.err_agreement);
    } else {
      if(mobileMode) {
        checkVerifyCode(verifyCode);
      } else {
        // Compared case-insensitively with the generator's current code, so 'ab3x' matches 'AB3X';
        // a mismatch leaves the captcha image unchanged.
        if(!verifyCode.equalsIgnoreCase(captchaGenerator.getCode())) {
          verifyCodeEdit.requestFocus();
          ToastUtil.toastInCenter(context, R.string.err_verify_failed_bad_code);
        } else {
            submitRegister();
        }
      }
    }
  }

  /**
   * Chooses the format rule from mobileMode, so toggling mode changes which accounts submitForm
   * accepts.
   */
  private boolean isValidAccount(String account) {
    if(!mobileMode){
      return CheckUtil.isEmail(account);
    } else {
      return CheckUtil.isMobileNO(account);
    }
  }
}
