/*
 * Handles a tap on an order row. In select mode it writes the order id to the owner's shared
 * entity and fires the back listener. Otherwise it opens order detail with the order id and the
 * deliWaitOutRepositoryFlag value.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.order.OrderDetailActivity;

/**
 * 订单条目点击：选择模式下回传订单号，否则打开订单详情.
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	
	final OrderListFragment2 owner;
	
	OrderItemClickListener(OrderListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The list's tag holds its tab index as text, which picks the owner's order list that
		// backs this list.
		int which = Integer.valueOf(parent.getTag().toString());
		// 列表带有头部时修正位置
		if (parent.getAdapter().getCount() > owner.orderLists.get(which).size() && position > 0)
			position -= 1;

		if (owner.selectMode) {
			owner.orderIdEntity.setOrderId(owner.orderLists.get(which).get(position).getOrderId());
			owner.backListener.onClick(null);
		} else {
			Intent intent = new Intent(owner.context, OrderDetailActivity.class);
			intent.putExtra("orderId", owner.orderLists.get(which).get(position).getOrderId());
			intent.putExtra("deliWaitOutRepositoryFlag", owner.orderLists.get(which).get(position).getDeliWaitOutRepositoryFlag());
			owner.context.startActivity(intent);
		}
	}
}
