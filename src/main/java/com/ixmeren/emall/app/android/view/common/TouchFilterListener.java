/*
 * Gives press feedback in the reverse way to ButtonTouchListener. Touching down makes the
 * background grayscale with saturation 0, and lifting or cancelling the touch restores full color
 * with saturation 1. Returning false leaves the touch to the view's own handling, such as clicks.
 */
package com.ixmeren.emall.app.android.view.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

class TouchFilterListener implements View.OnTouchListener {
	final ColorFilterTextView bar;
	TouchFilterListener(ColorFilterTextView bar) {
		this.bar = bar;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);
			v.setBackgroundDrawable(v.getBackground());
		}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			//change back the bg
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(1);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);	
			v.setBackgroundDrawable(v.getBackground());
		}
		return false;
	}

}
