/*
 * Builds the password-setting page that follows a successful SMS-code check, and sends the new
 * password with its token to the passport server. The constructor first creates its listener
 * objects, then builds the title bar, the result handler and the form. Each listener keeps a
 * back-reference to this view and reads its package-private fields (passwordInput, submitButton,
 * context, requestHandler) when it fires. Input flows from passwordInput through PasswordWatcher
 * and SubmitClickListener into submitPassword. submitPassword runs a BaseTask on a new thread, and
 * requestHandler then passes the result to BindResultListener, which clears the loading state this
 * view set.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.BindPasswordResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;
import com.ixmeren.emall.app.android.view.common.ClearEditText;
import com.ixmeren.emall.app.android.view.common.MyButton;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class BindPasswordView extends TitleBarView {
    /**
     * Read by PasswordWatcher, PasswordVisibilityListener and submitPassword.
     */
    ClearEditText passwordInput;
    /**
     * PasswordWatcher enables and disables this button as the password length changes.
     */
    MyButton submitButton;
    /**
     * Back and dialog listeners cast this to GuideRegisterActivity and Activity, so the view must
     * be hosted by one.
     */
    Context context;
    /**
     * Shared with BindResultListener, which reads the parsed response from here through getData().
     */
    ResultHandler requestHandler;
    /**
     * SubmitClickListener matches the literal 1000, so both values must change together.
     */
    private final int submitButtonId = 1000;
    /**
     * Token issued by the SMS-code check and sent with the password to link the two steps.
     */
    private String token;
    private View.OnClickListener backListener;
    private View.OnClickListener submitListener;
    private LoadCallback resultListener;

    /**
     * The listeners only dereference owner.context at event time, so they can be created before
     * the context field is assigned below.
     */
    public BindPasswordView(Context context, String token) {
        super(context);
        this.backListener = new BackClickListener3(this);

        this.submitListener = new SubmitClickListener(this);

        this.resultListener = new BindResultListener(this);

        this.context = context;
        this.token = token;
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        footerLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));

        setTitle("账户安全管理");
        setLeftButton(0, R.drawable.title_top_back, backListener);
        // Needs resultListener to exist already; the handler calls it back once the request
        // finishes.
        requestHandler = new ResultHandler(context, resultListener);
        initViews();
    }

    private void initViews() {
        //first password icon
        LinearLayout.LayoutParams iconParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams1.gravity = Gravity.CENTER;
        iconParams1.setMargins(10, 0, 10, 0);
        ImageView passwordIcon1 = new ImageView(context);

        //first password input
        passwordInput = new ClearEditText(context);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordIcon1.setBackgroundResource(R.drawable.login_password);
        // Caps the icon at the input's text size times the screen density, e.g. 16 px text at
        // density 2 gives at most 32 px.
        passwordIcon1.setMaxHeight((int) ((passwordInput.getPaint().getTextSize() * passwordInput.getPaint().density)));
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        // Typing stops at 20 characters, matching the upper bound submitPassword checks.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordInput.setHint(R.string._passwordhint);
        passwordInput.setSingleLine();
        passwordInput.setBackgroundColor(Color.TRANSPARENT);


        //the checkbox of password visibility
        final CheckBox passwordChecker = new CheckBox(context);
        passwordChecker.setButtonDrawable(R.drawable.btn_keycheck);
        // At density 3 this gives 77 * 3 / 1.5 = 154 px; at density 1.5 it gives exactly 77 px.
        passwordChecker.setMinimumWidth((int) (77 * passwordChecker.getPaint().density / 1.5));
        passwordChecker
                .setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // The box is already unchecked, so this does not change its state and the listener does
        // not fire; the mask is therefore applied directly on the next line.
        passwordChecker.setChecked(false);
        passwordInput
                .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());// 默认以密码形式显示

        TwoSideLayout passwordLayout2 = new TwoSideLayout(context);
        passwordLayout2.setBackgroundColor(Color.WHITE);
        passwordLayout2.leftPane.addView(passwordInput,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        passwordLayout2.rightPane.addView(passwordChecker);
        passwordLayout2.setPadding(0, 0, SPACE_TINY, 0);
        TextView passwordHint = new TextView(context);
        passwordHint.setText("设置登录密码：");
        passwordHint.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
        passwordHint.setTextSize(18);
        LinearLayout passwordLayout = new LinearLayout(context);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        passwordLayout.setGravity(Gravity.CENTER);
        passwordLayout.setBackgroundResource(R.drawable.square_line);
        passwordLayout.addView(passwordIcon1, iconParams1);
        passwordLayout.addView(passwordLayout2);
        passwordLayout.setPadding(3, 3, 3, 3);


        //submit button
        submitButton = new MyButton(context);
        submitButton.setBackgroundResource(R.drawable.btn_blue);
        submitButton.setText("确认");
        submitButton.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setOnClickListener(submitListener);
        // Gives the button the id that SubmitClickListener switches on.
        submitButton.setId(submitButtonId);
        submitButton.setPadding(SPACE_XL, SPACE_XXXS, SPACE_XL, SPACE_XXXS);
        // 密码不足6位时禁用确认按钮
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        LinearLayout loginButtonLayout = new LinearLayout(context);
        loginButtonLayout.setGravity(Gravity.CENTER);
        loginButtonLayout.addView(submitButton);
        loginButtonLayout.setPadding(0, SPACE_XXL, 0, 0);
        // content layout
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(SPACE_XXL, SPACE_MICRO, SPACE_XXL, SPACE_MICRO);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same params object is used for all three children, so each gets these margins; with
        // a long side of 1920 px they are 1920/70 = 27 px on top and 1920/160 = 12 px below.
        params.setMargins(0, AppConfig.screenLongSide / 70, 0, AppConfig.screenLongSide / 160);
        layout.addView(passwordHint, params);

        layout.addView(passwordLayout, params);
        layout.addView(loginButtonLayout, params);
        this.contentLayout.addView(layout, FILL_PARAMS);
    }

    /**
     * Accepts only 6 to 20 single-byte characters, shows a centered toast and returns for anything
     * else, and otherwise posts the password asynchronously.
     */
    final void submitPassword() {
        String password = passwordInput.getText().toString();
        if (password.length() < 6) {
            ToastUtil.toastInCenter(context, "请最少输入至少6位密码");
        } else {

            try {
                // 中文字符在gb2312下占多个字节
                int passwordLength = password.getBytes("gb2312").length;
                if (passwordLength != password.length()) {
                    ToastUtil.toastInCenter(context, "密码不支持中文格式字符");
                    return;
                }

                // Past the check above, byte count equals character count, so this limits the
                // password to 20 characters.
                if (passwordLength > 20) {
                    ToastUtil.toastInCenter(context, "最多可输入20位字符的密码");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("passwd", password);
                params.put("token", token);
                // POST body carries the password and the token from the code check; the request
                // below is built without cookies.
                String url = AppConfig.PASSPORT_HOST + "/user/app/mobile/save";
                RequestObject requestObject = new RequestObject(context, url, params,
                        RequestManager.METHOD_POST);
                requestObject.setWithCookie(false);
                // Loading is turned on before the worker starts; BindResultListener turns it off
                // on both success and failure.
                setLoading(true);
                // The network call runs off the UI thread, and its result comes back only through
                // requestHandler.
                new Thread(new BaseTask(requestObject, BindPasswordResult.class,
                        requestHandler)).start();
            } catch (
                    UnsupportedEncodingException e
                    )

            {
                // The encoding step comes before setLoading, so on this path no request is sent
                // and the loading state is never turned on.
                e.printStackTrace();
            }

        }
    }
}
