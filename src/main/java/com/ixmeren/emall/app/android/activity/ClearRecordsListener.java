/*
 * Listens to the confirm dialog for clearing browsing records. When confirmed, a successful clear
 * makes the activity reload its records, and a failed clear shows a centered toast. Cancel does
 * nothing.
 */
package com.ixmeren.emall.app.android.activity;

import com.ixmeren.emall.app.android.utils.BrowseRecordUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class ClearRecordsListener implements ConfirmDialog.DialogListener {

	final BrowseRecordActivity activity;
	
	ClearRecordsListener(BrowseRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onOKClick() {
		if(BrowseRecordUtil.clearRecords()){
			activity.loadRecords();
		}else{
			ToastUtil.toastInCenter(activity, "清空浏览记录失败");
		}
	}

	@Override
	public void onCancleClick() {
		
	}

}
