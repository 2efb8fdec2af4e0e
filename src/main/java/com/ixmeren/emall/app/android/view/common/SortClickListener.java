/*
 * Handles a click on a SortTabBar column, whose view id is the column index. The label's own id
 * holds the column's sort state, which flips between 0 and 1. The clicked label turns red, and
 * every other column is reset to state 0 with gray text and a neutral icon.
 */
package com.ixmeren.emall.app.android.view.common;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

/**
 * Sort按钮的点击事件监听器
 */
class SortClickListener implements View.OnClickListener {
	final SortTabBar bar;
	SortClickListener(SortTabBar bar) {
		this.bar = bar;
	}
	public void onClick(View v) {
		if (v != null) {
			int index = v.getId();
			int sortMethod = 0;
			if (v.getId() >= 0 && v.getId() < bar.labels.length && v instanceof LinearLayout) {
				LinearLayout columnLayout = (LinearLayout)v;
				if (columnLayout.getChildAt(0) != null && columnLayout.getChildAt(0) instanceof TextView) {
					TextView labelView = (TextView) columnLayout.getChildAt(0);
					// The icon is read at state + 1, so each iconIds row needs three entries. A
					// change from 0 to 1 shows iconIds[index][2], and a change from 1 to 0 shows
					// iconIds[index][1].
					labelView.setId((labelView.getId() + 1) % 2);
					
					labelView.setTextColor(Color.RED);
					labelView.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, bar.iconIds[index][labelView.getId()+1], 0);
					sortMethod = labelView.getId();
					
					//初始化其他排序条件
					ViewGroup tab = ((ViewGroup)v.getParent());
					LinearLayout lay;
					for (int i=0; i<bar.labels.length; i++) {
						if (i != index) {
							lay = (LinearLayout)tab.getChildAt(i*2);
							lay.getChildAt(0).setId(0);
							// Columns 0 and 1 reset to the blank tag icon; all other columns reset
							// to the default ranking icon.
							if(i==0||i==1){
								((TextView)lay.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tagnull,0);
							}else{
								((TextView)lay.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.rankdefault,0);
							}
							((TextView)lay.getChildAt(0)).setTextColor(bar.grayColor);
						}
					}
				}
			}
			// Called even when the id check fails, with sortMethod 0. changeListener must already
			// be set.
			bar.changeListener.onSortChanged(index, sortMethod);
		}
	}
}
