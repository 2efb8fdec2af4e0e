/*
 * Builds five horizontal slide animations once, at class load, each moving a view by whole parent
 * widths in 300 ms, or not moving it at all for the default. The fields are public, static and
 * shared by every caller, so setting a listener, duration or interpolator on one changes it for
 * every page that uses it.
 */
package com.ixmeren.emall.app.android.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Page slides for the view flippers and stacks (LoginActivity, StackLayout, ...). Built once when
 * the class loads; they need no Context. Distances are relative to the parent's width.
 * <p>
 * Opening a page: the new page uses leftInAnimation (comes in from the right edge, moving left)
 * and the old page rightOutAnimation (moves out past the left edge). Going back: the previous page
 * uses rightInAnimation (comes back from the left, moving right) and the top page leftOutAnimation
 * (moves out past the right edge). The first page uses defaultAnimation, which does not move.
 */
public class AnimationUtil {

	private static final long DURATION = 300;

	public static Animation leftInAnimation = slide(1f, 0f, DURATION);
	public static Animation rightOutAnimation = slide(0f, -1f, DURATION);
	public static Animation rightInAnimation = slide(-1f, 0f, DURATION);
	public static Animation leftOutAnimation = slide(0f, 1f, DURATION);
	public static Animation defaultAnimation = slide(0f, 0f, 0);

	private static Animation slide(float fromX, float toX, long duration) {
		// With RELATIVE_TO_PARENT, 1f means one full parent width, so a fromX of 1f starts the
		// view just off the right edge. The Y values stay 0, so the views never move vertically.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(duration);
		return animation;
	}
}
