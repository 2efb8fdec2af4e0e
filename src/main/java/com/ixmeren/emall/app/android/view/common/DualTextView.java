/*
 * Horizontal pair of text views added left then right, gray on the left and title-colored on the
 * right; both fields are public, so callers set their text directly.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

public class DualTextView extends LinearLayout
{

	public TextView leftText;
	public TextView rightText;

	public DualTextView(Context context)
	{

		super(context);
		this.setOrientation(HORIZONTAL);

		leftText = new TextView(context);
		rightText = new TextView(context);
		leftText.setTextColor(this.getResources().getColor(R.color.tab_gray));
		rightText.setTextColor(this.getResources().getColor(
				R.color.text_title_color));
		addView(leftText);
		addView(rightText);

	}
}
