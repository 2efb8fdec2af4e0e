/*
 * Handles the "all" checkbox of one filter group, then re-applies that group's filter and reloads
 * products.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.view.filter.SearchFilterView.FilterGroupView;

class GroupAllClickListener implements View.OnClickListener {
	final FilterGroupView group;
	GroupAllClickListener(FilterGroupView groupView) {
		this.group = groupView;
	}
	@Override
	public void onClick(View v) {
		boolean isChecked = ((CompoundButton) v).isChecked();
		// Only the store group copies the "all" state onto every option. Other groups keep their
		// option states, and applyFilter ignores those options while "all" is checked.
		if ("store".equals(group.filterKey)) {
			if (!isChecked) {
				for (CheckBox cb : group.checkBoxes) {
					cb.setChecked(false);
				}
			} else {
				for (CheckBox cb : group.checkBoxes) {
					cb.setChecked(true);
				}
			}
		}
		group.applyFilter();
		group.owner.loadProducts();
	}
}
