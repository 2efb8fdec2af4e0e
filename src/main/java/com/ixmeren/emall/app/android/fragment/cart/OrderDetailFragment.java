/*
 * Shows one order through an OrderDetailView built once from the arguments and kept across view
 * re-creation. Every resume after the first asks the view to reload the order.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.pay.OrderDetailView;

/**
 * 订单详情。Arguments: "orderId" and "deliWaitOutRepositoryFlag" (both String).
 */
public class OrderDetailFragment extends Fragment {
	private OrderDetailView detailView;
	private boolean firstResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view is first detached from its old parent, since a view can have only one
		// parent.
		if (detailView == null) {
			Bundle bundle = getArguments();
			// Both strings are null if missing from the arguments and go to the view as they are.
			detailView = new OrderDetailView(getActivity(), bundle.getString("orderId"),
					bundle.getString("deliWaitOutRepositoryFlag"));
		} else if (detailView.getParent() != null) {
			((ViewGroup) detailView.getParent()).removeView(detailView);
		}
		return detailView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view loads the order when it is built. Coming back to it (from payment, the
		// comment page...) loads it again, since its state may have changed.
		if (firstResume) {
			firstResume = false;
		} else {
			detailView.loadDetail();
		}
	}
}
