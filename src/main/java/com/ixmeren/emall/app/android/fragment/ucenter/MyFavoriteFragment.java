/*
 * Hosts a FavoriteFragment, which is a View here because onCreateView returns it, and creates it
 * once per fragment instance. Each resume calls refreshCartBadge before super.onResume.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.FavoriteFragment;
import com.umeng.a.b_2;

public class MyFavoriteFragment extends Fragment {

    private FavoriteFragment favoriteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (favoriteView == null) {
            favoriteView = new FavoriteFragment(getActivity());
        }
        return favoriteView;
    }

    @Override
    public void onPause() {
        b_2.b(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onResume() {
        b_2.a(getClass().getSimpleName());
        // This needs onCreateView to have run first, since favoriteView is only assigned there.
        favoriteView.refreshCartBadge();
        super.onResume();
    }
    public void refresh() {

    }
}
