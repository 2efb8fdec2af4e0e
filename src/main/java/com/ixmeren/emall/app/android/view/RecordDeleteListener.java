/*
 * Deletes one browse record when a row's delete button is tapped, using the record stored in the
 * button's tag and the row position stored in its id, then refreshes the view.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.view.common.ColorFilterTextView;
import com.ixmeren.emall.app.android.vo.BrowseRecord;

class RecordDeleteListener implements View.OnClickListener {
	final BrowseRecordView owner;
	RecordDeleteListener(BrowseRecordView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null && v.getTag() instanceof BrowseRecord) {
			BrowseRecord browseRecord = (BrowseRecord) v.getTag();
			if (v instanceof ColorFilterTextView) {
				try {
					BrowseRecordUtil.delBrowseRecords(owner.appContext, browseRecord);
					// If the storage call throws, this removal is skipped, but refreshViews below
					// still runs.
					owner.records.remove(v.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				owner.refreshViews();
			}
		}
	}
}
