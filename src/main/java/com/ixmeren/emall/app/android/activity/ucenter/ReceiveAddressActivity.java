/*
 * Manages receiving addresses as a stack of views in a ViewFlipper, starting with an
 * AddressListView in the mode given by the "type" extra, edit or select. Child views call pushView
 * to open a page, and popPage, also bound to the back key, closes the top one, lets an
 * AddressEditLayout veto the pop and refreshes whichever address view becomes visible. Popping the
 * only page finishes the activity.
 */
package com.ixmeren.emall.app.android.activity.ucenter;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.utils.AnimationUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.ucenter.AddressEditLayout;
import com.ixmeren.emall.app.android.view.ucenter.AddressEditView;
import com.ixmeren.emall.app.android.view.ucenter.AddressListView;

/**
 * 收货地址管理界面
 *
 */
public class ReceiveAddressActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1001;

    private Context context;

    private ViewFlipper flipper;

    /**
     * Starts as MODE_EDIT; onCreate replaces it with the "type" extra when that extra is present.
     */
    private String addressMode = MODE_EDIT;  //地址模式：编辑、选择
    public static String EXTRA_TYPE = "type";
    public static String MODE_EDIT = "edit";
    public static String MODE_SELECT = "select";

    /**
     * Pushes and pops keep separate timestamps, so a push right after a pop is not blocked by the
     * pop's debounce.
     */
    private long lastAddTime;
    private long lastBackTime;

    private void addInitialView() {
        AddressListView addressListView = new AddressListView(this, addressMode);
        
        // The first view is added without showNext, since a ViewFlipper already displays its first
        // child.
        flipper.addView(addressListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString(EXTRA_TYPE) != null)
                addressMode = extras.getString(EXTRA_TYPE);
        }

        flipper = new ViewFlipper(context);
        flipper.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        addInitialView();

        setContentView(flipper);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            popPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void pushView(View view) {
        // Pushes within 600 ms of the last accepted push are dropped; otherwise the keyboard is
        // hidden before the new page appears.
        if ((System.currentTimeMillis() - lastAddTime) < 600) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flipper.getWindowToken(), 0);

        lastAddTime = System.currentTimeMillis();
        if (flipper.getChildCount() > 0) {
            flipper.setInAnimation(AnimationUtil.leftInAnimation);
            flipper.setOutAnimation(AnimationUtil.rightOutAnimation);
            flipper.addView(view, TitleBarView.FILL_PARAMS);
        } else {
            flipper.setInAnimation(AnimationUtil.defaultAnimation);
            flipper.setOutAnimation(AnimationUtil.defaultAnimation);
            flipper.addView(view, TitleBarView.FILL_PARAMS);
        }
        flipper.showNext();
    }

    public String popPage() {
        // A back press within 600 ms of the previous accepted one is ignored and returns null.
        if ((System.currentTimeMillis() - lastBackTime) < 600) {
            return null;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flipper.getWindowToken(), 0);

        lastBackTime = System.currentTimeMillis();
        int viewCount = flipper.getChildCount();
        if (viewCount > 1) {
            if(flipper.getCurrentView() instanceof AddressEditLayout) {
                // An edit page whose handleBack returns false stays on screen; the pop is
                // cancelled, but the back debounce time has already been reset.
                if(!((AddressEditLayout)flipper.getCurrentView()).handleBack()) {
                    return null;
                }
            }
            flipper.setInAnimation(AnimationUtil.rightInAnimation);
            flipper.setOutAnimation(AnimationUtil.leftOutAnimation);
            flipper.showPrevious();
            flipper.removeViewAt(viewCount - 1);
            // The page that is now visible is refreshed: an edit view gets showArea, and the list
            // reloads so changes made on the removed page show up.
            if(flipper.getCurrentView() instanceof AddressEditView) {
                ((AddressEditView)flipper.getCurrentView()).showArea();
            } else if(flipper.getCurrentView() instanceof AddressListView) {
                ((AddressListView)flipper.getCurrentView()).reload();
            }
        } else {
            // Only one page is left, so the activity closes and "exit" is returned.
            finish();
            return "exit";
        }
        return null;
    }
}
