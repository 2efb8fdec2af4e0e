/*
 * On OK, clears the stored browse records and reloads the view, or shows a centered toast if
 * clearing returns false. Cancel does nothing.
 */
package com.ixmeren.emall.app.android.view;

import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class ClearConfirmListener implements ConfirmDialog.DialogListener {
	final ClearButtonListener owner;
	ClearConfirmListener(ClearButtonListener owner) {
		this.owner = owner;
	}
	@Override
	public void onOKClick() {
		if (BrowseRecordUtil.clearRecords()) {
			owner.owner.reload();
		} else {
			ToastUtil.toastInCenter(owner.owner.appContext, "清空浏览记录失败");
		}
	}

	@Override
	public void onCancleClick() {

	}
}
