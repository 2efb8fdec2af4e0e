/*
 * Holds public static layout spacings that are copied from TitleBarView's constants once, when the
 * class is loaded. An assignment made later changes the value for every reader.
 */
package com.ixmeren.emall.app.android.view;

/**
 * Spacings of in-code layouts, scaled to the screen like TitleBarView's.
 */
public final class Dimens {
	public static int dividerMargin = TitleBarView.SPACE_S;
	public static int paddingHorizontal = TitleBarView.PADDING_HORIZONTAL;
	public static int paddingVertical = TitleBarView.PADDING_VERTICAL;

	private Dimens() {
	}
}
