/*
 * Hosts the user-centre account menu and swaps the wallet, coupon, gift-card and help fragments
 * into am_container as menu items are clicked, while the address item opens a separate activity.
 * onResume sends a logged-out user to LoginActivity for a result, and onActivityResult closes this
 * screen on any non-OK result. The back item hands off to BackKeyThread, which injects a system
 * back key press.
 */
package com.ixmeren.emall.app.android.activity.ucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.GiftCardActiviteFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.GiftCardFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.PrivilegeFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.PrivilegeHelpFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.WalletFragment;

/**
 * 用户中心菜单
 */
public class AccountManageActivity extends FragmentActivity {
    private Context context;

    private LinearLayout container;

    public final int defaultMode = 0;
    public static final int LOGIN_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        setContentView(R.layout.account_manage_layout);
        container = (LinearLayout) findViewById(R.id.am_container);
        super.onCreate(savedInstanceState);
    }

    /**
     * 菜单点击
     *
     * @param v
     */
    public void click(View v) {
        // view 为空时显示礼品卡激活界面
        Fragment fragment = null;
        // A null view selects the gift-card activation page, which replaces the container content
        // without a back-stack entry, so back then leaves the activity.
        if (null == v) {
            fragment = new GiftCardActiviteFragment();
            // Fragment事务管理器
            FragmentManager fManager = getSupportFragmentManager();
            // 开启事务
            FragmentTransaction transaction = fManager.beginTransaction();
            container.setVisibility(View.VISIBLE);
            transaction.replace(R.id.am_container, fragment);
            transaction.disallowAddToBackStack();
            transaction.commit();
        } else {
            switch (v.getId()) {
                case R.id.am_address_manage:
                    // The address manager is its own activity, so this branch returns before the
                    // fragment transaction below.
                    Intent addressIntent = new Intent(this, ReceiveAddressActivity.class);
                    startActivity(addressIntent);
                    return;
                case R.id.am_wallet_manage:
                    fragment = new WalletFragment();
                    break;
                case R.id.am_coupon_manage:
                    fragment = new PrivilegeFragment();
                    break;
                case R.id.am_giftcard_manage:
                    fragment = new GiftCardFragment();
                    break;
                case R.id.am_back:
                    // 虚拟出back按键
                    simulateBackKey();
                    return;
                // A view whose id is the literal 1 opens the coupon help page; unlike the other
                // pages it goes on the back stack, so back pops it and returns to the fragment
                // beneath.
                case 1:
                    // 代金券说明
                    fragment = new PrivilegeHelpFragment();
                    // Fragment事务管理器
                    FragmentManager fManager0 = getSupportFragmentManager();
                    // 开启事务
                    FragmentTransaction transaction0 = fManager0.beginTransaction();
                    container.setVisibility(View.VISIBLE);
                    transaction0.replace(R.id.am_container, fragment);
                    transaction0.addToBackStack("");
                    transaction0.commit();
                    return;
                default:
                    break;
            }
            // Fragment事务管理器
            FragmentManager fManager = getSupportFragmentManager();
            // 开启事务
            FragmentTransaction transaction = fManager.beginTransaction();
            container.setVisibility(View.VISIBLE);
            transaction.replace(R.id.am_container, fragment);
            transaction.disallowAddToBackStack();
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        // Checked on every resume, not only at creation, so a session lost while another screen
        // was on top also leads to the login screen.
        if (!AppConfig.isLoggedIn) {
            Intent loginte = new Intent();
            loginte.setClass(this, LoginActivity.class);
            startActivityForResult(loginte, LOGIN_REQUEST_CODE);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not compared, so any screen started for a result here that returns
        // without RESULT_OK, such as a cancelled login, closes this menu.
        if (resultCode != android.app.Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 虚拟出back按键
    public void simulateBackKey() {
        // Runs on a new thread because Instrumentation's synchronous key sending cannot be called
        // from the main thread; the back event then reaches the activity like a real key press.
        new BackKeyThread(this).start();
    }
}
