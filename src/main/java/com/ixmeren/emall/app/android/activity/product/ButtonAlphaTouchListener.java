/*
 * Dims an ImageButton's background while it is pressed: the alpha goes to 180 on press and back to
 * 0 on release.
 */
package com.ixmeren.emall.app.android.activity.product;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;

class ButtonAlphaTouchListener implements OnTouchListener{
    ProductLargeImageActivity activity;
    ButtonAlphaTouchListener(ProductLargeImageActivity activity){
    	this.activity = activity;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			((ImageButton)v).getBackground().setAlpha(180);
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			((ImageButton)v).getBackground().setAlpha(0);
		}
		// Returning false leaves the event unconsumed, so the button's own click listener still
		// fires.
		return false;
	}
}
