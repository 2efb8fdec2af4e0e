package com.ixmeren.emall.app.android.fragment.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.callbackbeans.OrderResult;
import com.ixmeren.emall.app.android.callbackbeans.PreAliPayResult;
import com.ixmeren.emall.app.android.view.pay.AliPayView;

/**
 * 支付宝网页支付。The payment page is shown in AliPayView's web view.
 */
public class PayWapFragment extends Fragment {
	private AliPayView payView;

	public PayWapFragment() {
	}

	public PayWapFragment(OrderResult orderResult, PreAliPayResult preAliPayResult) {
		Bundle args = new Bundle();
		args.putSerializable("orderResult", orderResult);
		args.putSerializable("preAliPayResult", preAliPayResult);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view sends the payment request when it is built, so it is built only once.
		if (payView == null) {
			payView = new AliPayView(getActivity(), (OrderResult) getArguments().getSerializable("orderResult"),
					(PreAliPayResult) getArguments().getSerializable("preAliPayResult"));
		} else if (payView.getParent() != null) {
			((ViewGroup) payView.getParent()).removeView(payView);
		}
		return payView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pop that came due while the screen was stopped is made now.
		if (payView != null && payView.popPending) {
			payView.popPending = false;
			getFragmentManager().popBackStack();
		}
	}
}
