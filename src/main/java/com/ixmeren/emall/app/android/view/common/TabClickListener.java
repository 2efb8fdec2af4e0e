/*
 * Opens the drop-down for a clicked tab of a DropDownTabBar. It first toggles the popup of the
 * previously selected tab, then toggles the clicked tab's popup. It then marks the tab's current
 * option and label red with an up arrow and shows the popup under the tab. Finally, it makes the
 * clicked tab the selected one.
 */
package com.ixmeren.emall.app.android.view.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

/**
 * Tab条的点击事件监听器
 */
class  TabClickListener implements View.OnClickListener {
	final DropDownTabBar bar;
	TabClickListener(DropDownTabBar bar) {
		this.bar = bar;
	}
	public void onClick(View v) {
		if (bar.selectedIndex >= 0 && bar.selectedIndex <bar.options.length) {
			bar.toggleOptions(bar.selectedIndex);
		}
		if (v != null) {
			int tabIndex = v.getId();
			if (v.getId() >= 0 && v.getId() < bar.options.length) {
				//隐藏之前打开的选项，打开本次的选项
				bar.toggleOptions(tabIndex);
				//更改选项的样式
				((TextView) ((ViewGroup)bar.optionViews.get(tabIndex)).getChildAt(bar.selectedOptions[tabIndex] * 2)).
					setTextColor(bar.redColor);
				
				// The popup is anchored below the tab at child tabIndex * 2.
				bar.popups.get(tabIndex).showAsDropDown(bar.getChildAt(tabIndex * 2));
				
				//更改Tab的样式
				((TextView) ((ViewGroup)bar.getChildAt(tabIndex * 2)).getChildAt(0)).
					setTextColor(bar.redColor);
				((TextView)((ViewGroup) bar.getChildAt(tabIndex*2)).getChildAt(0)).
					setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tagup,0);
				bar.selectedIndex = v.getId();
			}
		}
	}
}
