/*
 * Fragment that shows a coupon-choice view built from a SpticketCanUseResult under "ety" and a
 * price string under "priceStr" in its arguments; without arguments both are passed as null. A new
 * view is built on every onCreateView.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.SpticketCanUseResult;
import com.ixmeren.emall.app.android.view.cart.CouponDialog;

/**
 * 优惠券选择
 */
public class PriviFragment extends Fragment {
    public static final String TAG = "PriviFragment";
    private CouponDialog priviView;
    private SpticketCanUseResult canUseResult;
    private String priceStr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            canUseResult = (SpticketCanUseResult) bundle.getSerializable("ety");
            priceStr = bundle.getString("priceStr");
        }

        priviView = new CouponDialog(getActivity(), this.canUseResult,this.priceStr);
        return priviView;
    }

}
