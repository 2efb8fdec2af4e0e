/*
 * Shows a list of orders filtered by status, chosen by the integer extra "index", and sends users
 * who are not logged in to the login screen first. onCreate builds the container in code, begins a
 * transaction and lets showTab commit one OrderListFragment whose "status" argument is unpay,
 * unrece or all. onResume and onActivityResult work together on login: onResume starts a login
 * screen for a result, and any result other than OK closes this list. replaceFragment pushes
 * further fragments with back-stack support.
 */
package com.ixmeren.emall.app.android.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    /**
     * Tab indexes passed in the "index" extra; showTab maps 0, 1 and 2 to the status strings
     * unpay, unrece and all.
     */
    public static final int TAB_UNPAY = 0;
    public static final int TAB_UNRECE = 1;
    public static final int TAB_ALL = 2;
    public ImageLoader appStore = ImageLoader.getInstance();
    LinearLayout rootLayout;
    List<Fragment> fragments = new ArrayList<Fragment>();
    int currentIndex = 0;
    private FrameLayout fragmentContainer;
    private Context context;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        rootLayout = new LinearLayout(context);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(1);
        rootLayout.addView(fragmentContainer);

        Intent intent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so an intent without "index" opens TAB_UNPAY,
        // the unpaid orders.
        int index = intent.getExtras().getInt("index");
        // showTab commits this field's transaction, so the transaction must be begun before
        // showTab is called.
        transaction = getSupportFragmentManager().beginTransaction();
        showTab(index);
        setContentView(rootLayout);

    }

    @Override
    protected void onResume() {
        // 未登录的用户，跳转到登录页
        if (!AppConfig.isLoggedIn) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // onActivityResult does not check request code 1; any result delivered to this
            // activity is treated as the login outcome.
            startActivityForResult(intent, 1);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed login, meaning anything other than RESULT_OK, closes the list
        // rather than showing orders to a user who did not log in.
        if (Activity.RESULT_OK != resultCode) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showTab(int tabId) {
        Fragment fragment = null;
        switch (tabId) {
            case TAB_UNPAY:
                // 显示待付款的订单
                fragment = new OrderListFragment();
                Bundle bUndpay = new Bundle();
                bUndpay.putString("status", "unpay");
                fragment.setArguments(bUndpay);
                break;
            case TAB_UNRECE:
                // 显示未收货的订单
                fragment = new OrderListFragment();
                Bundle bUnrece = new Bundle();
                bUnrece.putString("status", "unrece");
                fragment.setArguments(bUnrece);
                break;
            case TAB_ALL:
                // 显示所有的订单
                fragment = new OrderListFragment();
                Bundle bAll = new Bundle();
                bAll.putString("status", "all");
                fragment.setArguments(bAll);
                break;
        }
        // replace discards any fragment already in the container; each created fragment is also
        // kept in fragments.
        transaction.replace(fragmentContainer.getId(), fragment);
        fragments.add(fragment);
        transaction.commit();
        transaction.disallowAddToBackStack();

    }

    public void replaceFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        // Recorded on the back stack, so Back restores the status list that showTab committed.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
