/*
 * Fragment showing the cart view, created fresh on every onCreateView with a listener that opens
 * login when clicked, and told to refresh on each resume.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.cart.CartView2;

/**
 * 购物车页面
 */
public class CartFragment extends Fragment{
    private CartView2 cartView;
    /**
     * Created once per fragment instance and shared with each new CartView2.
     */
    private View.OnClickListener clickListener = new CartLoginClickListener(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cartView = new CartView2(getActivity(),clickListener);
        return cartView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cartView.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
