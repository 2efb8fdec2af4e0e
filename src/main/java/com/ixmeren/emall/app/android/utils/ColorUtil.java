/*
 * Builds a SpannableString from plain text, attaches either one foreground colour span or style
 * spans over index ranges, and sets it on the TextView, replacing the view's previous text. All
 * ranges are character indexes into the given text, with the end exclusive.
 */
package com.ixmeren.emall.app.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Sets a text on a TextView with part of it coloured or styled.
 */
public class ColorUtil {

	/**
	 * Colours the text from start (or from its end, when it is shorter) to its end.
	 */
	public static void changeTextColor(TextView textView, String text, int start, int color) {
		// Clamping start lets a too-large start give an empty span instead of an exception; a
		// negative start still throws. For example, the text Total 99 with start 6 colours only
		// 99.
		changeTextColor(textView, text, Math.min(start, text.length()), text.length(), color);
	}

	/**
	 * Colours the text from start (inclusive) to end (exclusive).
	 */
	public static void changeTextColor(TextView textView, String text, int start, int end, int color) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	/**
	 * Applies the typeface style (Typeface.BOLD, ...) to each range {start, end}, end exclusive.
	 * Ranges with a negative start are skipped.
	 */
	public static void setStyleSpan(TextView textView, String text, int[][] ranges, int style) {
		SpannableString span = new SpannableString(text);
		for (int[] range : ranges) {
			// Ranges that end past the text are skipped as well. A range whose start is after its
			// end is not checked and makes setSpan throw.
			if (range[0] >= 0 && range[1] <= text.length()) {
				span.setSpan(new StyleSpan(style), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(span);
	}

	/**
	 * Applies the typeface style (Typeface.BOLD is 1) from start to the end of the text.
	 */
	public static void setStyleSpan(TextView textView, String text, int style, int start) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new StyleSpan(style), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}
}
