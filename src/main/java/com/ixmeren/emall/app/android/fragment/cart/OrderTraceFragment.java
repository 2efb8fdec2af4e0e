/*
 * Shows order tracking logs in an OrderTraceView built from the OrdLogs object found in the
 * arguments.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdLogs;
import com.ixmeren.emall.app.android.view.pay.OrderTraceView;

/**
 * 订单跟踪。The logs come in the arguments under "ety".
 */
public class OrderTraceFragment extends Fragment {
	private OrderTraceView traceView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused; a reused view is detached from its old parent first.
		if (traceView == null) {
			// The arguments must hold an OrdLogs under "ety"; if it is missing, entity is null and
			// getLogs throws.
			OrdLogs entity = (OrdLogs) getArguments().getSerializable("ety");
			traceView = new OrderTraceView(getActivity(), entity.getLogs());
		} else if (traceView.getParent() != null) {
			((ViewGroup) traceView.getParent()).removeView(traceView);
		}
		return traceView;
	}
}
