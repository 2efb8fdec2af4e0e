/*
 * Feeds the trace view's logs to the mark bar in reverse order and marks position 0 as first.
 * Example: with 3 logs, position 0 shows logs[2] and position 2 shows logs[0].
 */
package com.ixmeren.emall.app.android.view.pay;

import android.view.View;
import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.common.MarkBarView;

/**
 * 物流跟踪条目适配器，最新的记录排在最前.
 * 
 */
class TraceLogAdapter implements MarkBarView.MarkBarAdapter {

	final OrderTraceView owner;
	
	TraceLogAdapter(OrderTraceView owner) {
		this.owner = owner;
	}

	@Override
	public View getItemView(int position, ViewGroup parent) {

		return owner.createLogItem(owner.logs[owner.logs.length - 1 - position], position == 0);
	}

	@Override
	public int getItemCount() {
		return owner.logs.length;
	}
}
