/*
 * Hosts a CouponHelpLayout built with "help", creating a new one each time the view is created.
 * Resume and pause only call b_2.a and b_2.b with the simple class name, each ahead of the
 * superclass call.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.CouponHelpLayout;
import com.umeng.a.b_2;

public class PrivilegeHelpFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new CouponHelpLayout(getActivity(), "help");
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
