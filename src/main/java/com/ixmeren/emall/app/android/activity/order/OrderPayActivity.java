/*
 * Shows the step that follows a placed order: either payment-method selection or a confirmation
 * for cash on delivery. The OrderResult arrives as the serializable extra "ety" in onCreate or
 * onNewIntent. Each of these begins a transaction in the shared field and calls showPayFragment,
 * which picks the fragment from isCOD() and tags it. The tags tie the methods together. When a
 * "PayFinishFragment" tag is present, a later intent clears the back stack instead of adding a
 * fragment. onActivityResult looks up "PayFragment" to forward the payment result for request code
 * 10.
 */
package com.ixmeren.emall.app.android.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.fragment.cart.PayFinishFragment;
import com.ixmeren.emall.app.android.fragment.cart.PayWayFragment;
import com.ixmeren.emall.app.android.view.pay.OrderListFragment2;


public class OrderPayActivity extends BaseActivity {
    LinearLayout contentLayout;
    public ImageLoader appStore = ImageLoader.getInstance();
    int currentIndex = 0;
    private FrameLayout fragmentContainer;
    private Context context;
    private FragmentTransaction transaction;
    /**
     * Replaced on each delivered intent; showPayFragment gets it as a parameter instead of reading
     * this field.
     */
    private OrderResult orderResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(1);
        // The container is given MATCH_PARENT in both directions, so the payment fragment fills
        // the screen.
        contentLayout.addView(fragmentContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // 下单成功后跳转到支付方式页或货到付款页
        orderResult = (OrderResult) this.getIntent().getExtras().getSerializable("ety");
        transaction = getSupportFragmentManager().beginTransaction();
        showPayFragment(orderResult);
        setContentView(contentLayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new order replaces the stored one, and a fresh transaction is begun because a
        // committed transaction cannot be committed again.
        orderResult = (OrderResult) intent.getExtras().getSerializable("ety");
        transaction = getSupportFragmentManager().beginTransaction();
        showPayFragment(orderResult);
    }

    private void showPayFragment(OrderResult orderResult) {
        // Once a fragment tagged PayFinishFragment exists, a new intent adds no fragment and only
        // unwinds the back stack.
        if (getSupportFragmentManager().findFragmentByTag("PayFinishFragment") == null) {
            Fragment fragment;
            String tag;
            if (orderResult.isCOD()) { // 货到付款
                fragment = new PayFinishFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ety", orderResult);
                bundle.putString("type", "paycod");

                OrderListFragment2.setRefreshUnpay(true); //标志需要刷新待付款已经数量
                fragment.setArguments(bundle);
                // The tag strings must match the lookups in this class: PayFinishFragment in the
                // check above and PayFragment in onActivityResult.
                tag = "PayFinishFragment";
            } else { // 选择支付方式
                fragment = new PayWayFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ety", orderResult);
                fragment.setArguments(bundle);
                tag = "PayFragment";
            }
            transaction.replace(fragmentContainer.getId(), fragment, tag);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            //清除所有backstack
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                // popBackStack is asynchronous, so the count in the loop condition does not fall
                // during the loop; with 3 entries the loop runs 3 times and queues 3 pops.
                fm.popBackStack();
            }
        }
    }

    public void replaceFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(toString(), "requestCode = " + requestCode + " resultCode = " + resultCode + " data=" + data);
        // A null data intent ends handling here, even for request code 10, so no result string is
        // read.
        if (data == null) {
            return;
        }
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) { //支付返回
            FragmentManager fm = getSupportFragmentManager();
            // The result is passed on only while the payment-method fragment is not hidden; its
            // view then handles the raw "pay_result" string.
            if (!fm.findFragmentByTag("PayFragment").isHidden()) {
                String result = data.getExtras().getString("pay_result");
                PayWayFragment payWayFragment = (PayWayFragment) fm.findFragmentByTag("PayFragment");
                payWayFragment.payWayView.handleChinaPayResult(result);
            }
        }
    }
}
