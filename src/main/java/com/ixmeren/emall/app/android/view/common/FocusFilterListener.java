/*
 * Switches a view's background filter on focus changes. Gaining focus applies saturation 0, which
 * makes the background grayscale, and losing focus restores saturation 1, the original colors.
 * This is the reverse of ButtonFocusListener. The ColorFilterTextView passed in is only stored.
 */
package com.ixmeren.emall.app.android.view.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

class FocusFilterListener implements View.OnFocusChangeListener {
	final ColorFilterTextView bar;
	FocusFilterListener(ColorFilterTextView bar) {
		this.bar = bar;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);
			v.setBackgroundDrawable(v.getBackground());
		}else{
			//change back the bg
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(1);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);	
			v.setBackgroundDrawable(v.getBackground());
		}
	}
}
