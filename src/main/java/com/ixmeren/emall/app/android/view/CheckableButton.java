package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * a button which can be checked
 */
public class CheckableButton extends CompoundButton{

	/**
	 * Only the context constructor. Checked state comes from CompoundButton.
	 */
	public CheckableButton(Context context) {
		super(context);
	}

}
