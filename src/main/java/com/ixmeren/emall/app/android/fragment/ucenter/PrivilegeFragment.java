/*
 * Shows the privilege list through a PrivilegeListLayout built with "help", kept for the life of
 * the fragment and reattached each time the view is created.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.PrivilegeListLayout;
import com.umeng.a.b_2;

public class PrivilegeFragment extends Fragment {

    private PrivilegeListLayout privilegeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is created once. Later calls detach it from its previous parent, because
        // returning a View that still has a parent would fail when the fragment adds it to a new
        // container.
        if (privilegeView == null) {
            privilegeView = new PrivilegeListLayout(getActivity(), "help");
        } else {
            if (privilegeView.getParent() != null) {
                ((ViewGroup) privilegeView.getParent()).removeView(privilegeView);
            }
        }
        return privilegeView;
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
