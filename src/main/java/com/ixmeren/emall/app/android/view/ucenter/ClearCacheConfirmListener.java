/*
 * Runs when the user confirms the clear-cache dialog: it deletes the contents of the cache base
 * folder, then refreshes the size shown in the settings list and shows a completion toast.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.utils.FileUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class ClearCacheConfirmListener implements ConfirmDialog.DialogListener {

		ClearCacheConfirmListener(SettingsView owner) {
			this.owner = owner;
		}
		
		final SettingsView owner;
		
		@Override
		public void onOKClick() {

			try {
				FileUtil.deleteFolderFile(CacheUtil.getCacheBasePath()
						.getAbsolutePath(), false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			owner.refreshCacheSize();
			ToastUtil.toastInCenter(owner.context, "清除缓存完成");
		}

		@Override
		public void onCancleClick() {

		}
	}
