/*
 * Runs the registration guide as a stack of pages in a ViewFlipper, starting with BindMobileView.
 * Pages call pushPage to open the next step and popPage to go back; the back key also pops, and
 * popping the last page finishes the activity. removePreviousPage and popAllPages let a step drop
 * the page below it or unwind to the first page.
 */
package com.ixmeren.emall.app.android.activity.ucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.utils.AnimationUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.bind.BindMobileView;

public class GuideRegisterActivity extends BaseActivity {

    private Context context;

    private ViewFlipper flipper;

    /**
     * Time of the last accepted pushPage, used to drop pushes that arrive within 600 ms of it.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        flipper = new ViewFlipper(context);
        flipper.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        pushPage(new BindMobileView(this));
        setContentView(flipper);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void popAllPages() {
        int viewCount = flipper.getChildCount();
        if (viewCount > 1) {
            // Pops one fewer time than there are pages, so the first page stays and the activity
            // does not finish; with 4 pages, 3 pops leave only the root.
            for (int i = 0, size = (viewCount - 1); i < size; i++) {
                popPage();
            }
        }
    }

    public void pushPage(View view) {
        // A push at t=1400 after one accepted at t=1000 is 400 ms later and is silently ignored,
        // so a double tap cannot open a step twice.
        if ((System.currentTimeMillis() - lastClickTime) < 600) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The first page gets the default animations; later pages slide in with the left-in and
        // right-out animations.
        if (flipper.getChildCount() > 0) {
            flipper.setInAnimation(AnimationUtil.leftInAnimation);
            flipper.setOutAnimation(AnimationUtil.rightOutAnimation);
            flipper.addView(view, TitleBarView.FILL_PARAMS);
        } else {
            flipper.setInAnimation(AnimationUtil.defaultAnimation);
            flipper.setOutAnimation(AnimationUtil.defaultAnimation);
            flipper.addView(view, TitleBarView.FILL_PARAMS);
        }
        // The new view was added last, so showNext makes it the displayed page.
        flipper.showNext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flipper.getWindowToken(), 0);
    }

    public void removePreviousPage() {
        int viewCount = flipper.getChildCount();
        if (viewCount > 1) {
            // Removes the page under the current one, so a later popPage skips over it; with only
            // one page nothing is removed.
            flipper.removeViewAt(viewCount - 2);
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flipper.getWindowToken(), 0);
    }

    public String popPage() {
        int viewCount = flipper.getChildCount();
        if (viewCount > 1) {
            flipper.setInAnimation(AnimationUtil.rightInAnimation);
            flipper.setOutAnimation(AnimationUtil.leftOutAnimation);
            // The previous page is shown before the top one is removed, so the removal does not
            // change the displayed child and the back animations run.
            flipper.showPrevious();
            flipper.removeViewAt(viewCount - 1);
        } else {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(flipper.getWindowToken(), 0);
            finish();
            // "exit" tells callers the activity is finishing; null means a page was popped.
            return "exit";
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            popPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
