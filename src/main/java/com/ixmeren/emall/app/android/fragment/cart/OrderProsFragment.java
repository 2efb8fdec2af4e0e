/*
 * Shows an order's product list through an OrderProductsView that is built once and then reused,
 * detached from its old parent each time.
 */
package com.ixmeren.emall.app.android.fragment.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Ordi;
import com.ixmeren.emall.app.android.view.pay.OrderProductsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品清单
 */
public class OrderProsFragment extends Fragment {
	private OrderProductsView productsView;

	/**
	 * The empty constructor lets the system recreate the fragment; the arguments set by the other
	 * constructor come back with it.
	 */
	public OrderProsFragment() {
	}

	/**
	 * Copies the list into an ArrayList, which is Serializable whatever List type was passed, so
	 * later changes to the caller's list don't reach it.
	 */
	public OrderProsFragment(List<Ordi> products) {
		Bundle args = new Bundle();
		args.putSerializable("products", new ArrayList<Ordi>(products));
		setArguments(args);
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (productsView == null) {
			productsView = new OrderProductsView(getActivity(), (List<Ordi>) getArguments().getSerializable("products"));
		} else if (productsView.getParent() != null) {
			((ViewGroup) productsView.getParent()).removeView(productsView);
		}
		return productsView;
	}
}
