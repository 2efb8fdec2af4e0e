/*
 * Keeps a group's option checkboxes and its "all" checkbox consistent after one option is toggled,
 * then rebuilds the group's filter and reloads products. Store groups allow several choices, and
 * there "all" means every store is checked. Other groups are single-choice, and there "all" means
 * no option is checked.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.view.filter.SearchFilterView.FilterGroupView;

class GroupOptionClickListener implements View.OnClickListener {

	final FilterGroupView group;
	GroupOptionClickListener(FilterGroupView groupView) {
		this.group = groupView;
	}
	@Override
	public void onClick(View v) {
		boolean checkAll = true;
		boolean isChecked = ((CompoundButton) v).isChecked();
		if ("store".equals(group.filterKey)) {
			if (isChecked) {
				if (!group.allCheckBox.isChecked()) {
					// "All" is re-checked only once every store option is checked again.
					for (CheckBox cb : group.checkBoxes) {
						if (!cb.isChecked()) {
							checkAll = false;
							break;
						}
					}
					if (checkAll) {
						group.allCheckBox.setChecked(isChecked);
					}
				}
			} else {
				if (group.allCheckBox.isChecked()) {
					group.allCheckBox.setChecked(isChecked);
				}
			}
		}else {
			if (!isChecked) {
				checkAll = true;
				for (CheckBox cb : group.checkBoxes) {
					if (cb.isChecked()) {
						checkAll = false;
						break;
					}
				}
				if (checkAll) {
					group.allCheckBox.setChecked(true);
				}
			}else {
				// 单选
				if(group.lastCheckedIndex != v.getId()) {
					// Option ids equal their index in checkBoxes. For example, checking option 4
					// after option 2 unchecks box 2 and records 4.
					group.checkBoxes.get(group.lastCheckedIndex).setChecked(false);
				}
				group.lastCheckedIndex = v.getId();
				group.allCheckBox.setChecked(false);
			}
		}
		group.applyFilter();
		group.owner.loadProducts();
	}
}
