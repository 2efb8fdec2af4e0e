/*
 * Shows an order list filtered by the "status" argument, with an optional ChoiceOrderIdEntity
 * under "ety", through one OrderListFragment2 kept across view recreations. Each resume calls
 * refreshIfNeeded on that view.
 */
package com.ixmeren.emall.app.android.fragment.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.pay.OrderListFragment2;
import com.ixmeren.emall.app.android.vo.ChoiceOrderIdEntity;
import com.umeng.a.b_2;

public class OrderListFragment extends Fragment {
    private OrderListFragment2 orderListView;
    private String status;
    private ChoiceOrderIdEntity choiceEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          // Arguments are required, since getArguments() is not null-checked. Both values are read
          // on every call, but only the first call's values reach the view, because it is built
          // once.
          status = getArguments().getString("status");
        choiceEntity = (ChoiceOrderIdEntity) getArguments().getSerializable("ety");

        if (orderListView == null) {
            orderListView = new OrderListFragment2(getActivity(), status,choiceEntity);
        } else {
            // Detaching lets the kept view be returned again without the error Android raises when
            // a View that already has a parent is added to a second container.
            if (orderListView.getParent() != null) {
                ((ViewGroup) orderListView.getParent()).removeView(orderListView);
            }
        }
        return orderListView;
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
        orderListView.refreshIfNeeded();
    }
}
