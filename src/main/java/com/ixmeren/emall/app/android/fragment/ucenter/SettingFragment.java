/*
 * Hosts the settings page, building a new SettingsView each time the view is created and asking it
 * to refresh the cache size on every resume.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.ucenter.SettingsView;
import com.umeng.a.b_2;

public class SettingFragment extends Fragment {

    private SettingsView settingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is replaced on each call, so refreshCacheSize in onResume acts on the view
        // most recently returned.
        settingView = new SettingsView(getActivity());
        return settingView;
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
        settingView.refreshCacheSize();
    }

}
