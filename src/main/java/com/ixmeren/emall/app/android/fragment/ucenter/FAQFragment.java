/*
 * Shows an AboutUsView whose content depends on the "type" argument, building a new view each time
 * the view is created.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.AboutUsView;
import com.umeng.a.b_2;

public class FAQFragment extends Fragment {

    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Without arguments, type is not assigned: it stays null on the first call, or keeps an
        // earlier value, and is passed to AboutUsView as it is.
        if (b != null) {
            type = b.getString("type");
        }
        return new AboutUsView(getActivity(), type);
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
