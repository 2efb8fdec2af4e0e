package com.ixmeren.emall.app.android.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Spacings and layout params shared by in-code layouts; they are TitleBarView's.
 */
public final class UiConstants {
	public static final int SPACE_L = TitleBarView.SPACE_L;
	public static final int SPACE_LM = TitleBarView.SPACE_LM;
	public static final int SPACE_S = TitleBarView.SPACE_S;
	public static final RelativeLayout.LayoutParams FILL_WRAP_PARAMS = TitleBarView.FILL_WRAP_PARAMS;
	public static final RelativeLayout.LayoutParams SIDE_BUTTON_PARAMS = TitleBarView.SIDE_BUTTON_PARAMS;
	public static final LinearLayout.LayoutParams WEIGHT_FILL_PARAMS = TitleBarView.WEIGHT_FILL_PARAMS;
	public static final ViewGroup.LayoutParams HORIZONTAL_LINE_PARAMS = TitleBarView.HORIZONTAL_LINE_PARAMS;

	private UiConstants() {
	}
}
