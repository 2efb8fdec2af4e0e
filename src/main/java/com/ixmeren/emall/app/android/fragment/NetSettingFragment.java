/*
 * Shows a dialog with a message and two buttons that the user cannot dismiss any other way.
 * newInstance puts the message into the arguments and onCreateView reads it back, so the text
 * survives recreation. The settings button opens the wireless settings screen and leaves the
 * dialog up; the cancel button closes it and, only when the host is LoadingActivity, calls its
 * enterApp.
 */
package com.ixmeren.emall.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.LoadingActivity;

/**
 * 网络设置提示框：打开系统网络设置，或者继续进入应用
 */
public class NetSettingFragment extends DialogFragment implements View.OnClickListener {
	public static NetSettingFragment newInstance(String message) {
		NetSettingFragment fragment = new NetSettingFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		// Only the two buttons close it, so the splash never stays without a way on.
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold "message"; a fragment made without newInstance has null
		// arguments, and reading them below throws.
		View layout = inflater.inflate(R.layout.frag_netsetting, container, false);
		((TextView) layout.findViewById(R.id.fragment_netsetting_tv_content)).setText(getArguments().getString("message"));
		layout.findViewById(R.id.fragment_netsetting_bt_setting).setOnClickListener(this);
		layout.findViewById(R.id.fragment_netsetting_bt_cancel).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_netsetting_bt_setting:
			// The dialog stays, so the user can go on after coming back from the settings.
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.fragment_netsetting_bt_cancel:
			// The activity is read before dismiss(); with any host other than LoadingActivity the
			// button only closes the dialog.
			FragmentActivity activity = getActivity();
			dismiss();
			if (activity instanceof LoadingActivity) {
				((LoadingActivity) activity).enterApp();
			}
			break;
		}
	}
}
