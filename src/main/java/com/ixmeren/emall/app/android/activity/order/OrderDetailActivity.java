/*
 * Shows a single OrderDetailFragment on a portrait-locked screen whose layout is built in code
 * rather than inflated. The order id and the wait-for-outbound flag arrive as intent extras, in
 * onCreate and again in onNewIntent. showOrderDetail copies them into the fragment's arguments and
 * swaps the fragment into the container. replaceFragment lets a caller push a further fragment
 * into the same container, with back-stack support.
 */
package com.ixmeren.emall.app.android.activity.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.fragment.cart.OrderDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    LinearLayout contentLayout;
    public ImageLoader appStore = ImageLoader.getInstance();
    /**
     * Every fragment shown by showOrderDetail is appended here, so each delivered intent adds one
     * entry; replaceFragment does not add to it.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    int currentIndex = 0;
    private FrameLayout fragmentContainer;
    private Context context;
    private FragmentTransaction transaction;
    private String orderId; // 订单id
    private String deliWaitFlag; //等待出库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        fragmentContainer = new FrameLayout(context);
        // A view id is required because fragment transactions find their container by id; the
        // replace calls below use fragmentContainer.getId().
        fragmentContainer.setId(1);
        contentLayout.addView(fragmentContainer);
        showOrderDetail(this.getIntent().getExtras());
        setContentView(contentLayout);
    }

    private void showOrderDetail(Bundle bundle) {

        // The same two keys are forwarded to the fragment's arguments; a missing extra is read as
        // null and passed on as null.
        orderId = bundle.getString("orderId");
        deliWaitFlag = bundle.getString("deliWaitOutRepositoryFlag");

        transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new OrderDetailFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putString("orderId", orderId);
        bundle1.putString("deliWaitOutRepositoryFlag", deliWaitFlag);
        fragment.setArguments(bundle1);
        // replace removes whatever fragment is in the container, so a new intent shows the new
        // order instead of stacking it on the old one; no back-stack entry is added here.
        transaction.replace(fragmentContainer.getId(), fragment);
        fragments.add(fragment);
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws once
        // the activity state has been saved; this matters because onNewIntent also reaches this
        // method.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the detail from the new intent's extras; getIntent() is not updated here, so it
        // still returns the first intent.
        showOrderDetail(intent.getExtras());
    }

    public void replaceFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        // Unlike showOrderDetail, this push is recorded on the back stack, so Back returns to the
        // previous fragment before it leaves the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
