/*
 * Shows a WalletFragment2 for the "orderId" argument, kept across view recreations, and calls
 * reloadIfNeeded on it at every resume.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.WalletFragment2;
import com.umeng.a.b_2;

public class WalletFragment extends Fragment {

    private WalletFragment2 walletView;
    private String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            orderId = b.getString("orderId");
        }

        // The view is built only with the first orderId. Later view creations detach it from its
        // old parent so the same instance can be returned, since a View can't sit in two
        // containers.
        if (walletView == null) {
            walletView = new WalletFragment2(getActivity(), orderId);
        } else {
            if (walletView.getParent() != null) {
                ((ViewGroup) walletView.getParent()).removeView(walletView);
            }
        }
        return walletView;
    }

    @Override
    public void onPause() {
        b_2.b(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        b_2.a(getClass().getSimpleName());
        super.onResume();
        walletView.reloadIfNeeded();
    }
}
