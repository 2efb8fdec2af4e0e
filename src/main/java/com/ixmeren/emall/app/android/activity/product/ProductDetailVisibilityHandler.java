/*
 * Handler that toggles the detail activity's progress bar from messages: what == 1 shows it, and
 * any other value hides it with GONE so it frees its layout space.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProductDetailVisibilityHandler extends Handler{
	ProductDetailActivity activity;
	ProductDetailVisibilityHandler(ProductDetailActivity act){
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			this.activity.progressBar.setVisibility(View.GONE);
		}
	}

}
