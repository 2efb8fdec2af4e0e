/*
 * A horizontal bar of sortable columns, one per label, separated by thin dividers. Each column's
 * id is its index, and its label's id holds the current sort state, starting at 0.
 * SortClickListener changes these ids. The first column starts red as the active one and the
 * others start gray. Clicks report the column and its new state through OnSortChangedListener.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;

public class SortTabBar extends LinearLayout {

	protected int redColor, grayColor;
	private int dividerColor;
	
	private LinearLayout.LayoutParams verticalDividerParams = new LinearLayout.LayoutParams(1,
			LayoutParams.FILL_PARENT);
	private LinearLayout.LayoutParams tabParams;
	private LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			LayoutParams.FILL_PARENT);
	private LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			LayoutParams.FILL_PARENT);
	private OnClickListener clickListener = new SortClickListener(this);
	
	OnSortChangedListener changeListener;
	/**
	 * 每个Label的状态
	 */
	protected int[] states;
	/**
	 * 每个栏目的名称
	 */
	String[] labels;
	/**
	 * 每个栏目的选项的图片标识
	 */
	int[][] iconIds;
	protected int selectedIndex;
	
	/**
	 * iconTable needs one row per label. Entry 0 is the starting icon, and entries 1 and 2 are the
	 * icons for states 0 and 1 after a click.
	 */
	public SortTabBar(Context context, String[] labelItems, int[][] iconTable) {
		super(context);
		labels = labelItems;
		iconIds = iconTable;
		dividerColor = getResources().getColor(R.color.line_gray);
		redColor = getResources().getColor(R.color.red_remind);
		grayColor = getResources().getColor(R.color.tab_gray);
		
		verticalDividerParams.topMargin = TitleBarView.SPACE_XXS;
		verticalDividerParams.bottomMargin = TitleBarView.SPACE_XXS;
		tabParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT,1.0f);
		tabParams.gravity = Gravity.CENTER;
		TextView label;
		LinearLayout columnLayout;
		View divider;
		if (labelItems != null && labelItems.length > 0) {
			columnParams = new LinearLayout.LayoutParams(AppConfig.screenShortSide / labelItems.length,
					LayoutParams.FILL_PARENT);
			columnParams.gravity = Gravity.CENTER;
			states = new int[labelItems.length];
			int lastIndex = labelItems.length - 1;
			for (int i=0; i<labelItems.length; i++) {
				states[i] = 0;
				label = new TextView(context);
				label.setText(labelItems[i] + " ");
				label.setTextSize(18);
				label.setTextColor(grayColor);
				label.setId(0);
				if (i == 0) {
					label.setTextColor(Color.RED);
				}
				label.setCompoundDrawablesWithIntrinsicBounds(0, 0,iconTable[i][label.getId()], 0);
				label.setPadding(0, TitleBarView.SPACE_XS, 0, TitleBarView.SPACE_XS);
				columnLayout = new LinearLayout(context);
				columnLayout.setGravity(Gravity.CENTER);
				columnLayout.addView(label,labelParams);
				// Children alternate between column and divider, so column i is child i*2;
				// SortClickListener looks for each column there.
				columnLayout.setId(i);
				columnLayout.setOnClickListener(clickListener);
				addView(columnLayout, tabParams);
				
				if (i != lastIndex) {
					divider = new View(context);
					divider.setBackgroundColor(dividerColor);
					addView(divider, verticalDividerParams);
				}
			}
		}
	}
	
	/**
	 * Must be set before the first click, because SortClickListener calls the listener without
	 * checking for null.
	 */
	public void setChangeListener(OnSortChangedListener listener) {
		changeListener = listener;
	}
	
	/**
	 * value is the clicked column's new state, 0 or 1. It is 0 when the clicked view is not a
	 * valid column.
	 */
	public interface OnSortChangedListener {
		void onSortChanged(int index,int value);
	}
	
}
