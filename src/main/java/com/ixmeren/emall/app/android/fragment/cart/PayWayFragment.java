/*
 * Fragment that shows the payment-method view for an OrderResult read from its arguments under
 * "ety". The view is made once and reused on later onCreateView calls after it is detached from
 * any old parent, and it is told to resume whenever the fragment resumes. Activity results are
 * only logged.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.view.pay.OrderPayView;

/**
 * 支付方式选择
 */
public class PayWayFragment extends Fragment {
    /**
     * Public so that code holding the fragment can reach the view; it stays null until the first
     * onCreateView.
     */
    public OrderPayView payWayView;
    public static final String TAG = "PayFragment";
    final int REQUEST_PAY = 101;
    private OrderResult orderResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        orderResult = (OrderResult) bundle.getSerializable("ety");
        if (payWayView == null) {
            // On reuse the view keeps the OrderResult it was built with; the one read again from
            // the arguments is not passed to it.
            payWayView = new OrderPayView(getActivity(), this.orderResult);
        } else {
            if(payWayView.getParent() != null){
                ((ViewGroup)payWayView.getParent()).removeView(payWayView);
            }
        }
        return payWayView;
    }

    @Override
    public void onResume() {
        super.onResume();
        payWayView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"requestCode = " + requestCode + " resultCode = " + resultCode + " data=" + data);
    }
}
