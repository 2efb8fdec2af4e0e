/*
 * Handles the confirm dialog for clearing search history. On OK it clears the stored history and
 * calls refreshHistory on the searching activity, or shows a centred failure toast if clearing
 * fails. Cancel does nothing.
 */
package com.ixmeren.emall.app.android.activity.store;

import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class ClearHistoryListener implements ConfirmDialog.DialogListener {
    final StoreSearchingActivity activity;
    
    ClearHistoryListener(StoreSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOKClick() {
        if(SearchHistoryUtil.clearHistory()) {
            activity.refreshHistory();
        } else {
            ToastUtil.toastInCenter(activity, "清空搜索记录失败");
        }
    }

    @Override
    public void onCancleClick() {
        
    }
}
