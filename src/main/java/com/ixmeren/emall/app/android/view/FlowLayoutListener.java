package com.ixmeren.emall.app.android.view;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/**
 * Records the header height of the WaterFlow once it is laid out, then unregisters itself.
 */
class FlowLayoutListener implements OnGlobalLayoutListener {
	final NationFallWaterFlow flow;
	
	FlowLayoutListener(NationFallWaterFlow flow){
		this.flow = flow;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		// The height is known only after layout.
		flow.headerTriggerHeight = flow.headerContent.getHeight();
		// Removed after the first call so later layouts don't overwrite the height.
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}	
}
