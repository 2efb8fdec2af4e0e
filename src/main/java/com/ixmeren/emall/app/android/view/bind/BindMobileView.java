/*
 * Builds a screen in code for binding a mobile number, with a phone field, a verification-code
 * field beside a get-code button, a next button and an inflated service footer. requestCode
 * validates the number, then runs a BaseTask on a new thread that sends the code request and
 * reports to the shared ResultHandler. submitVerifyCode sends the number and code through
 * RequestManager.activateMobile to the same handler. Both report to MessCodeListener. Both buttons
 * share one ModeClickListener and carry distinct ids. showMessCodeResult shows a server message in
 * a dialog with only an OK button.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CheckUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

public class BindMobileView extends TitleBarView {
	/**
	 * The two button ids, 1000 and 1001, let the shared buttonClickListener tell which button was
	 * tapped.
	 */
	private final int nextButtonId = 1000;
	private final int getCodeButtonId = 1001;
	/**
	 * requestCode sets this label on requestHelper before each code request; submitVerifyCode
	 * never changes it, so the handler keeps the label from the last code request.
	 */
	private final String getCodeAction = "getCode";
	/**
	 * Static, so the size is computed once when the class loads from the AppConfig screen sizes at
	 * that moment; for example, 1080 by 1920 gives 360 by 128. The same instance is passed to both
	 * getCodeButton and nextButton.
	 */
	private static final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(AppConfig.screenShortSide / 3,
			AppConfig.screenLongSide / 15);

	Button getCodeButton;
	ClearEditText mobileEditText;
	private ClearEditText codeEditText;

	/**
	 * A single ResultHandler wired to bindCheckListener receives both the code request and the
	 * activation request.
	 */
	ResultHandler requestHelper;
	Context context;

	/**
	 * The listener fields at the bottom of the class are initialized after super returns and
	 * before the rest of this body runs, so they are already set when passed to setLeftButton and
	 * ResultHandler.
	 */
	public BindMobileView(Context context) {
		super(context);
		this.context = context;

		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		footerLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		setTitle(getResources().getString(R.string.bind_mobile));
		setLeftButton(0, R.drawable.title_top_back, backClickListener);
		requestHelper = new ResultHandler(context, bindCheckListener);
		// This runs after the context field is assigned, because buildLayout reads that field
		// rather than the parameter.
		buildLayout();
	}

	private void buildLayout() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(10, 0, 10, 0);

		mobileEditText = new ClearEditText(context);
		mobileEditText.setHint("输入手机号");
		mobileEditText.setBackgroundColor(Color.WHITE);
		mobileEditText.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
		mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		// The phone keyboard plus an 11-character length filter; the content itself is checked
		// only in requestCode.
		mobileEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		ImageView mobileStart = new ImageView(context);
		mobileStart.setBackgroundResource(R.drawable.login_mobile);
		// The icon's maximum height follows the field's text size scaled by density; for example,
		// 24 at density 2 gives 48.
		mobileStart.setMaxHeight((int) (mobileEditText.getPaint().getTextSize() * mobileEditText.getPaint().density));

		LinearLayout mobileLayout = new LinearLayout(context);
		mobileLayout.setOrientation(LinearLayout.HORIZONTAL);
		mobileLayout.setGravity(Gravity.CENTER);
		mobileLayout.setBackgroundResource(R.drawable.square_line);
		mobileLayout.addView(mobileStart, lp);
		mobileLayout.addView(mobileEditText, FILL_WRAP_PARAMS);
		mobileLayout.setPadding(3, 3, 3, 3);

		codeEditText = new ClearEditText(context);
		codeEditText.setHint(R.string._verify_code);
		codeEditText.setMinWidth(SPACE_XXL * 4);

		getCodeButton = new Button(context);
		getCodeButton.setText(R.string._get_verify_code);
		getCodeButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		getCodeButton.setBackgroundResource(R.drawable.texture_background_green);
		getCodeButton.setMinWidth(SPACE_XXL * 3);
		getCodeButton.setId(getCodeButtonId);
		getCodeButton.setOnClickListener(buttonClickListener);

		TwoSideLayout codeLayout = new TwoSideLayout(context);
		codeLayout.leftPane.addView(codeEditText);
		// The cast assumes TwoSideLayout places leftPane in a RelativeLayout; it centers the code
		// field's pane vertically against the button pane.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) codeLayout.leftPane.getLayoutParams();
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);

		codeLayout.rightPane.addView(getCodeButton, buttonLayoutParams);
		codeLayout.rightPane.setPadding(0, 0, 0, SPACE_XXXS + SPACE_TINY);

		Button nextButton = new Button(context);
		nextButton.setBackgroundResource(R.drawable.btn_blue);
		nextButton.setText(R.string._next_step);
		nextButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setOnClickListener(buttonClickListener);
		nextButton.setId(nextButtonId);
		nextButton.setPadding(SPACE_XL, SPACE_XXXS, SPACE_XL, SPACE_XXXS);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.addView(nextButton, buttonLayoutParams);
		buttonLayout.setPadding(0, SPACE_XXL, 0, 0);

		LinearLayout loginLayout = new LinearLayout(context);
		loginLayout.setOrientation(LinearLayout.VERTICAL);
		loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		loginLayout.setPadding(SPACE_XXL, SPACE_MICRO, SPACE_XXL, SPACE_MICRO);
		loginLayout.setBackgroundResource(R.drawable.background);

		// One params object is shared by all three rows; the margins use integer division, so a
		// 1920 long side gives 27 above and 12 below.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, AppConfig.screenLongSide / 70, 0, AppConfig.screenLongSide / 160);

		loginLayout.addView(mobileLayout, llp);
		loginLayout.addView(codeLayout, llp);
		loginLayout.addView(buttonLayout, llp);

		contentLayout.addView(loginLayout, FILL_PARAMS);

		footerLayout.setGravity(Gravity.CENTER);
		// Passing footerLayout as the root attaches the inflated service layout straight into the
		// footer.
		LayoutInflater.from(context).inflate(R.layout.service_item, footerLayout);
		footerLayout.setBackgroundResource(R.drawable.background);
	}

	/**
	 * Only the code is trimmed and checked here: empty text prompts for a code, fewer than 4
	 * characters reports a bad code, and "1234" or longer is sent. The mobile number is sent as
	 * typed. No loading state is set and the handler label is not changed.
	 */
	protected void submitVerifyCode() {
		String mobile = mobileEditText.getText().toString();
		String verifyCode = codeEditText.getText().toString().trim();
		if (verifyCode.length() <= 0) {
			ToastUtil.toastInCenter(context, R.string.verify_code);
		} else if (verifyCode.length() < 4) {
			ToastUtil.toastInCenter(context, R.string.err_bad_verify_code);
		} else {
			RequestManager.getInstance().activateMobile(context, mobile, verifyCode, requestHelper);
		}
	}

	/**
	 * The server message is rewritten on the dto itself when it equals the err_verify_failed
	 * string, before being shown.
	 */
	protected void showMessCodeResult(MessCodeResult dto) {
		if(getResources().getString(R.string.err_verify_failed).equals(dto.getCommonMsg())){
			dto.setCommonMsg("验证失败，请重新获验证码");
		}
		ConfirmDialog mCustomDialog = new ConfirmDialog(context);
		mCustomDialog.setListener(new DialogListener(this));
		mCustomDialog.setMessage(dto.getCommonMsg());
		mCustomDialog.messageView.setGravity(Gravity.CENTER);
		// With cancel hidden, only OK remains, and DialogListener handles it.
		mCustomDialog.cancelButton.setVisibility(View.GONE);

		mCustomDialog.show();
	}

	/**
	 * An empty number or one rejected by CheckUtil.isMobileNO only shows a toast. Otherwise the
	 * method sends a GET without cookies to the passport host, with the mobile number, the
	 * validateType "mobile" and the findPw "false".
	 */
	final void requestCode() {
		String mobile = mobileEditText.getText().toString();
		if (mobile.length() <= 0) {
			ToastUtil.toastInCenter(context, R.string.err_empty_mobile);
		} else if (!CheckUtil.isMobileNO(mobile)) {
			ToastUtil.toastInCenter(context, R.string.err_bad_mobile_no);
		} else {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("mobile", mobile);
			paramsMap.put("validateType", "mobile");
			paramsMap.put("findPw", "false");

			String requestPath = AppConfig.PASSPORT_HOST + "/user/intf/common/sendCodeP";
			RequestObject requestObject = new RequestObject(context, requestPath, paramsMap, RequestManager.METHOD_GET);
			requestObject.setWithCookie(false);

			// Loading state and handler label are set before the task starts, so both are in place
			// whenever the result arrives. Each valid tap starts another thread.
			setLoading(true);
			requestHelper.setText(getCodeAction);
			BaseTask task = new BaseTask(requestObject, MessCodeResult.class, requestHelper);
			new Thread(task).start();
		}
	}

	/**
	 * These initializers run before the constructor body, which reads them.
	 */
	private View.OnClickListener backClickListener = new BackClickListener2(this);
	private View.OnClickListener buttonClickListener = new ModeClickListener(this);
	private LoadCallback bindCheckListener = new MessCodeListener(this);
}
