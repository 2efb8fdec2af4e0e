/*
 * Confirm-dialog listener for SearchHistoryFragment's clear button: on OK it clears the stored
 * search history and, when that reports success, refreshes the fragment's list; a failed clear
 * shows a centered toast, and cancel does nothing.
 */
package com.ixmeren.emall.app.android.fragment.search;

import com.ixmeren.emall.app.android.utils.SearchHistoryUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class ClearHistoryListener implements ConfirmDialog.DialogListener {
    final SearchHistoryFragment fragment;

    ClearHistoryListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOKClick() {
        boolean delete = SearchHistoryUtil.clearHistory();
        if (delete) {
            fragment.refreshHistory();
        } else {
            ToastUtil.toastInCenter(fragment.getActivity(), "清空搜索记录失败");
        }
        
    }

    @Override
    public void onCancleClick() {
        
    }
}
