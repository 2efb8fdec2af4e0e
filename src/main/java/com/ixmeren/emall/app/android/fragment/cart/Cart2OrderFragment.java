/*
 * Fragment that hosts the cart-to-order layout, built from a CartResult passed in its arguments
 * under "ety". When the app is not logged in it launches LoginActivity for a result, yet it still
 * builds and returns the layout. The layout instance is kept across view recreation and refreshed
 * on each resume through onPageResult.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.callbackbeans.CartResult;
import com.ixmeren.emall.app.android.view.cart.Cart2OrderLayout;

/**
 * 购物车-订单信息
 */
public class Cart2OrderFragment extends Fragment{

    /**
     * Stays null when no arguments bundle is supplied, and is then passed as null to the layout.
     */
    private CartResult cartResult;
    private Cart2OrderLayout cartView;
    public static final String TAG = "OrderFragment";
    final int REQUEST_LOGIN = 100;
    final int REQUEST_PAY = 101;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();
        if(bundle!=null){
            cartResult = (CartResult) bundle.getSerializable("ety");
        }

        if (AppConfig.isLoggedIn == false) {//没有登录，先去登录
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        }
        // The layout is reused across onCreateView calls; a reused view is first removed from its
        // old parent, because a view that still has a parent cannot be added to a new one.
        if (cartView == null) {
            cartView = new Cart2OrderLayout(getActivity(),cartResult);
        }else{
            if(cartView.getParent() != null){
                ((ViewGroup)cartView.getParent()).removeView(cartView);
            }
        }
        return cartView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // cartView is assigned in onCreateView, which runs before onResume.
        cartView.onPageResult();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
