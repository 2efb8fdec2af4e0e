/*
 * Tints a view's background with a color matrix filter as focus changes. Gaining focus applies
 * saturation 1, which leaves the colors unchanged, and losing focus applies saturation 0, which
 * turns the background grayscale. The MyButton passed to the constructor is only stored.
 */
package com.ixmeren.emall.app.android.view.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

class ButtonFocusListener implements View.OnFocusChangeListener {
	final MyButton bar;
	ButtonFocusListener(MyButton bar) {
		this.bar = bar;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(1);                                                                                         
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);
			v.setBackgroundDrawable(v.getBackground());
		}else{
			//change back the bg
			ColorMatrix colorMatrix = new ColorMatrix();
			// Saturation 0 removes all color, so an unfocused button shows a gray background.
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
					colorMatrix);
			v.getBackground().setColorFilter(colorFilter);	
			v.setBackgroundDrawable(v.getBackground());
		}
	}

}
