/*
 * Attaches a ButtonTouchListener and a ButtonFocusListener to itself when constructed. Only the
 * single-argument constructor exists, so the button is created in code.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.widget.Button;

/**
 * Button whose background shows full colour while pressed or focused and grayscale after release
 * or blur.
 */
public class MyButton extends Button {

	public MyButton(Context context) {
		super(context);
		setOnTouchListener(new ButtonTouchListener(this));
		setOnFocusChangeListener(new ButtonFocusListener(this));
	}
}
