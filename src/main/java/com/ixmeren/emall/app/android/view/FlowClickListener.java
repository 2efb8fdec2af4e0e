/*
 * Calls startLoadMore on the stored flow each time a view carrying this listener is clicked, and
 * holds no other state.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The listener of WaterFlow
 */
class FlowClickListener implements OnClickListener{
	final NationFallWaterFlow flow;
	
	FlowClickListener(NationFallWaterFlow flow){
		this.flow = flow;
	}

	@Override
	public void onClick(View v) {
		flow.startLoadMore();
	}

}
