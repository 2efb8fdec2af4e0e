/*
 * Gives press feedback on a view's background. Touching down shows the background in full color
 * through an identity matrix (saturation 1), and lifting the finger turns it grayscale again
 * (saturation 0). Other actions leave the filter as it is. Returning false lets the view still
 * handle the touch itself, for example as a click.
 */
package com.ixmeren.emall.app.android.view.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
	final MyButton bar;
	ButtonTouchListener(MyButton bar) {
		this.bar = bar;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			//highlight the text view
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(1);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);
			v.setBackgroundDrawable(v.getBackground());
		}else if(event.getAction() == MotionEvent.ACTION_UP) {
			//change back the bg
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);	
			v.setBackgroundDrawable(v.getBackground());
		}
		return false;
	}

}
