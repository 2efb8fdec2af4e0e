/*
 * Closes the large-image screen on any click; every paged image gets its own instance, so tapping
 * a picture dismisses the viewer.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.view.View;
import android.view.View.OnClickListener;

class LargeImageFinishClickListener implements OnClickListener {
	ProductLargeImageActivity activity;
	LargeImageFinishClickListener(ProductLargeImageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
