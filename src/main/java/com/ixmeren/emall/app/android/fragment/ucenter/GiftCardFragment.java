/*
 * Shows a WalletView for the "orderId" argument, keeping one instance across view recreations and
 * calling reload on it at every resume.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.WalletView;
import com.umeng.a.b_2;

public class GiftCardFragment extends Fragment {

    private WalletView giftCardView;
    private String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            orderId = b.getString("orderId");
        }
        // The view is built once, with the first orderId seen. Later calls only detach it from its
        // old parent so it can be returned again, since a View can't sit in two containers.
        if (giftCardView == null) {
            giftCardView = new WalletView(getActivity(), orderId);
        } else {
            if (giftCardView.getParent() != null) {
                ((ViewGroup) giftCardView.getParent()).removeView(giftCardView);
            }
        }
        return giftCardView;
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
        // Reload comes after super.onResume, so the view is reloaded each time the fragment
        // resumes.
        giftCardView.reload();
    }
}
