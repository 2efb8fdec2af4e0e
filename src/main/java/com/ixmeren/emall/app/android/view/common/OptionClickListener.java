/*
 * Handles a tap on an option in the open drop-down of tab selectedIndex, where the view id is the
 * option index.
 */
package com.ixmeren.emall.app.android.view.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class OptionClickListener implements View.OnClickListener {
	final DropDownTabBar bar;
	OptionClickListener(DropDownTabBar bar) {
		this.bar = bar;
	}
	public void onClick(View v) {
		// Options and tabs sit at even child positions because dividers take the odd ones; for
		// example, option 2 is child 4.
		if (v != null && v.getId() < bar.options[bar.selectedIndex].length) {
			bar.popups.get(bar.selectedIndex).dismiss();
			((TextView)((ViewGroup)bar.getChildAt(bar.selectedIndex*2)).getChildAt(0)).setText(
					bar.options[bar.selectedIndex][v.getId()]);
			if (bar.selectionListener != null) {
				bar.selectionListener.onOptionSelected(bar.selectedIndex, v.getId());
			}
			((TextView) ((ViewGroup)bar.optionViews.get(bar.selectedIndex)).getChildAt(bar.selectedOptions[bar.selectedIndex] * 2)).
				setTextColor(bar.grayColor);
			// The previous option is grayed out just before its index is replaced here.
			bar.selectedOptions[bar.selectedIndex] = v.getId();
		}
	}
}
