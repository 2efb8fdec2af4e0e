/*
 * Sets the column count and column side padding of the PLA_AbsListView it extends. Built in code
 * it has two columns and no padding. Inflated from XML it reads the styleable attributes once, in
 * init.
 */
package com.ixmeren.emall.app.android.view.pla;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixmeren.emall.app.android.R;

/**
 * 多列（瀑布流）列表。列数默认 2，可由 plaColumnNumber / plaLandscapeColumnNumber 指定，
 * plaColumnPaddingLeft / plaColumnPaddingRight 为列区左右留白。
 */
public class MultiColumnListView extends PLA_AbsListView {

	private static final int DEFAULT_COLUMN_NUMBER = 2;

	public MultiColumnListView(Context context) {
		super(context);
		// Passes zero side padding; setColumns would raise a count below 1 to 1.
		setColumns(DEFAULT_COLUMN_NUMBER, 0, 0);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
		int columns = a.getInteger(R.styleable.PinterestLikeAdapterView_plaColumnNumber, DEFAULT_COLUMN_NUMBER);
		// -1 stands for an absent landscape attribute, and the positive check below ignores it
		// along with any value of 0 or less.
		int landscapeColumns = a.getInteger(R.styleable.PinterestLikeAdapterView_plaLandscapeColumnNumber, -1);
		int paddingLeft = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingLeft, 0);
		int paddingRight = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingRight, 0);
		// The TypedArray is recycled only after every value has been read from it, as it must not
		// be used once recycled.
		a.recycle();
		// Orientation is read once, at construction. With plaColumnNumber 2 and
		// plaLandscapeColumnNumber 3 the list has 3 columns if created in landscape and 2 if
		// created in portrait.
		if (landscapeColumns > 0
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columns = landscapeColumns;
		}
		setColumns(columns, paddingLeft, paddingRight);
	}
}
