/*
 * Bridges handler messages to the cart. A message whose what is 100 starts an add-to-cart action
 * for the activity, with arg1 passed as a decimal string.
 */
package com.ixmeren.emall.app.android.activity;

import android.os.Handler;
import android.os.Message;

import com.ixmeren.emall.app.android.listener.AddToCartListener;

class ActionActivityHandler extends Handler {

	final ActionActivity activity;
	
	ActionActivityHandler(ActionActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(msg.what == 100){
			// onClick is called directly with a null view, so no real click is involved. Other
			// message codes get only the base handling.
			new AddToCartListener(activity, String.valueOf(msg.arg1), activity).onClick(null);
		}
	}

}
