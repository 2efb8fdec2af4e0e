/*
 * Builds the gift card activation view, passing it the UpdateResult found under "ety" when one is
 * present and using the one-argument constructor otherwise.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.view.ucenter.GiftCardActivateView;
import com.umeng.a.b_2;

public class GiftCardActiviteFragment extends Fragment{
    public static final String TAG = "GiftCardActiviteFragment";
    /**
     * Holds the UpdateResult read from the arguments; it is read again each time the view is
     * created.
     */
    private UpdateResult updateResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        GiftCardActivateView giftCardActivateView;
        // A missing Bundle and a Bundle without "ety" both lead to
        // GiftCardActivateView(getActivity()). For example, arguments that are set but empty give
        // the plain view.
        if (b != null) {
            updateResult = (UpdateResult) b.getSerializable("ety");
            if (updateResult != null) {
                giftCardActivateView = new GiftCardActivateView(getActivity(), updateResult);
            } else {
                giftCardActivateView = new GiftCardActivateView(getActivity());
            }
        } else {
            giftCardActivateView = new GiftCardActivateView(getActivity());
        }
        return giftCardActivateView;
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
    }

}
