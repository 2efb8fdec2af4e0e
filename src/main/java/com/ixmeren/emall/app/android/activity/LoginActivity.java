/*
 * Hosts the login and registration pages as a stack of views inside one ViewFlipper, which is the
 * whole content view. onCreate pushes a LoginView or a RegisterView depending on the targetview
 * extra. After that, showView pushes pages, goBack and removeTopView take them off, and clearViews
 * returns to the bottom page. The back key pops one page and finishes the activity when only one
 * page is left, and each resume closes the activity with RESULT_OK if a login has already
 * happened.
 */
package com.ixmeren.emall.app.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.utils.AnimationUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.bind.AccountInputView;
import com.ixmeren.emall.app.android.view.bind.ForgotPasswordView;
import com.ixmeren.emall.app.android.view.bind.LoginView;
import com.ixmeren.emall.app.android.view.bind.ProtocolView;
import com.ixmeren.emall.app.android.view.bind.RegisterView;

public class LoginActivity extends BaseActivity {

    public static final int VIEW_LOGIN = 0;
    public static final int VIEW_REGISTER = 1;

    /**
     * Intent extra that chooses the first page; any value other than VIEW_LOGIN opens
     * registration.
     */
    public static final String EXTRA_TARGET_VIEW = "targetview";

    //登录请求码
    public static final int REQUEST_CODE_LOGIN = 1001;

    public int mode = VIEW_LOGIN;
    /**
     * ViewFlipper对象
     */
    private ViewFlipper viewFlipper;
    /**
     * 上下文对象
     */
    private Context context;

    // 标记上次点击的时间
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = LoginActivity.this;
        viewFlipper = new ViewFlipper(context);
        viewFlipper.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        Intent intent = getIntent();
        int goViewFlag = intent.getIntExtra(EXTRA_TARGET_VIEW, VIEW_LOGIN);
        if (goViewFlag == LoginActivity.VIEW_LOGIN) {
            this.showView(new LoginView(this));
        } else {
            this.showView(new RegisterView(this));
        }
        setContentView(viewFlipper);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back here after a login has already happened closes
        // the flow with RESULT_OK.
        if (AppConfig.isLoggedIn) {
            // 设置结果
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 清除注册登录界面，显示进入登录界面的view
     */
    public void clearViews() {
        // Each goBack call removes one child while more than one remains, so count - 1 calls leave
        // only the bottom page; with 3 children, for example, there are 2 pops.
        int count = viewFlipper.getChildCount();
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                goBack();
            }
        }
    }

    /**
     * 页面入场动画效果展示
     *
     * @param view
     */
    public void showView(View view) {
        // lastClickTime starts at 0, so the first call from onCreate always passes; later calls
        // within 600 ms of the last accepted one are dropped.
        if (System.currentTimeMillis() - this.lastClickTime < 600) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        int count = viewFlipper.getChildCount();
        // Once two or more pages are stacked, any view other than the protocol, account-input and
        // forgot-password pages is not added; the flipper only flips back to the previous child.
        if (count > 1 && !(view instanceof ProtocolView) && !(view instanceof AccountInputView) && !(view instanceof ForgotPasswordView)) {
            viewFlipper.showPrevious();
        } else {
            // The first page uses the default animation; later pages use the left-in and right-out
            // animations.
            if (count > 0) {
                viewFlipper.setInAnimation(AnimationUtil.leftInAnimation);
                viewFlipper.setOutAnimation(AnimationUtil.rightOutAnimation);
                viewFlipper.addView(view, TitleBarView.FILL_PARAMS);
            } else {
                viewFlipper.setInAnimation(AnimationUtil.defaultAnimation);
                viewFlipper.setOutAnimation(AnimationUtil.defaultAnimation);
                viewFlipper.addView(view, TitleBarView.FILL_PARAMS);

            }
            viewFlipper.showNext();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard after each new page is shown.
            imm.hideSoftInputFromWindow(viewFlipper.getWindowToken(), 0);
        }
    }

    /**
     * 移除当前页面之下的一个view
     */
    public void removeTopView() {
        // Removes the page just below the visible one, so a later goBack skips it; with only one
        // page, this only hides the keyboard.
        int count = viewFlipper.getChildCount();
        if (count > 1) {
            viewFlipper.removeViewAt(count - 2);
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewFlipper.getWindowToken(), 0);

    }

    public String goBack() {
        String r = null;
        int count = viewFlipper.getChildCount();
        // showPrevious runs before the last child is removed, so the page below becomes visible
        // with the reverse animation. The method returns "exit" when it finishes the activity on
        // the last page, and null otherwise.
        if (count > 1) {
            viewFlipper.setInAnimation(AnimationUtil.rightInAnimation);
            viewFlipper.setOutAnimation(AnimationUtil.leftOutAnimation);
            viewFlipper.showPrevious();
            viewFlipper.removeViewAt(count - 1);
        } else {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewFlipper.getWindowToken(), 0);
            finish();
            r = "exit";
        }
        return r;
    }

    /**
     * @desc back key goes to the previous view
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // Back always pops one page, or finishes the activity on the last page, and reports the
        // key as handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            goBack();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
