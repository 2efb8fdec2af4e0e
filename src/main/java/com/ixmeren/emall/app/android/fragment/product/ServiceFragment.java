/*
 * Shows the after-sales service tab as a static layout inflated from service_layout, with no
 * arguments and no data loading.
 */
package com.ixmeren.emall.app.android.fragment.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.R;

public class ServiceFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_layout, container,false);
		return view;
	}
}
