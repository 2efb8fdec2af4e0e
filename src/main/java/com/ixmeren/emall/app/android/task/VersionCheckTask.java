/*
 * Asks the server in the background whether a newer version exists, then acts on the answer on the
 * UI thread. doInBackground fetches JSON from the URL given as the first parameter and fills a
 * VersionUpdate, recording an error code on failure. onPostExecute then does one of four things:
 * starts AppUpgradeService through UpdateRunnable, shows a confirm dialog first, reports that the
 * app is current, or shows an error toast that matches the code.
 */
package com.ixmeren.emall.app.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.http.HttpHelper;
import com.ixmeren.emall.app.android.utils.LogUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.view.ucenter.SettingsView;
import com.ixmeren.emall.app.android.vo.VersionUpdate;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 版本检测
 */
public class VersionCheckTask extends AsyncTask<String, Integer, VersionUpdate> {

	Context mContext;
	/**
	 * When true, only the "already latest" toast is suppressed; error toasts still appear.
	 */
	private boolean hidden = false;

	public VersionCheckTask(Context context, boolean hidden) {
		this.mContext = context;
		this.hidden = hidden;
	}

	@Override
	protected void onPostExecute(final VersionUpdate update) {
		// Codes set by doInBackground: 5 for an empty response, 1 for a parse or other exception,
		// 2 for a connect timeout and 3 for no network. Codes 5 and 1 share the busy message, and
		// 3 falls to the final branch.
		if (update.getErrorCode() == 0) {
			if (update.hasUpdate()) {

				// Update type 1 is forced, so the download starts with no prompt; any other type
				// asks first.
				if (update.getUpdateType() == 1) {

					Thread updateThread = new Thread(new UpdateRunnable(mContext, update.getVersionCode(), update
							.getVersionName(), null));
					updateThread.start();
				} else {
					final ConfirmDialog dialog = new ConfirmDialog(mContext);

					dialog.setListener(new ConfirmDialog.DialogListener() {

						@Override
						public void onOKClick() {
							Thread updateThread = new Thread(new UpdateRunnable(mContext, update.getVersionCode(),
									update.getVersionName(), null));
							updateThread.start();
						}

						@Override
						public void onCancleClick() {
							// Cancelling only closes the dialog; no service is started.
							dialog.dismiss();
						}
					});
					dialog.titleView.setText(R.string._whats_new);
					dialog.cancelButton.setText(R.string._next_time);
					dialog.okButton.setText(R.string._update);
					dialog.messageView.setText(update.getDesc());
					dialog.show();
				}
			} else {
				if (hidden == false) {
					ToastUtil.toastInCenter(mContext, R.string._already_update_to_lastest_version);
				}
			}
		} else if (update.getErrorCode() == 5) {

			ToastUtil.toast2_bottom(mContext, "服务器繁忙，请稍后再试");

		} else if (update.getErrorCode() == 1) {
			ToastUtil.toast2_bottom(mContext, "服务器繁忙，请稍后再试");
		} else if (update.getErrorCode() == 2) {
			ToastUtil.toast2_bottom(mContext, "网络连接超时，请稍候再试");
		} else {
			ToastUtil.toast2_bottom(mContext, "网络不可用，请检查网络设置或稍后再试");
		}
	}

	@Override
	protected VersionUpdate doInBackground(String... params) {
		VersionUpdate versionUpdate = new VersionUpdate();

		if (HttpHelper.isNetworkAvailable(mContext)) {

			try {

				String jsonStr = HttpHelper.getResponseString(mContext, params[0]);
				if (!TextUtils.isEmpty(jsonStr)) {
					JsonParser parser = new JsonParser();
					JsonObject jsObj = parser.parse(jsonStr).getAsJsonObject();
					// A missing "update" field, or any missing field of an update response, throws
					// and is reported as code 1.
					if (jsObj.get("update").getAsBoolean()) {
						versionUpdate.setUpdate(true);
						versionUpdate.setVersionCode(jsObj.get("versionCode").getAsInt());
						versionUpdate.setVersionName(jsObj.get("versionName").getAsString());
						versionUpdate.setDesc(jsObj.get("desc").getAsString());
						versionUpdate.setUpdateType(jsObj.get("updateType").getAsInt());
					} else {

						versionUpdate.setUpdate(false);
					}
				} else {

					versionUpdate.setErrorCode(5);
				}

			} catch (ConnectTimeoutException e) {
				versionUpdate.setErrorCode(2);
				versionUpdate.setError(e);
				Log.e(SettingsView.class.getSimpleName(), "connect timeout");
			} catch (Exception e) {
				versionUpdate.setErrorCode(1);
				versionUpdate.setError(e);
				LogUtil.reportError(mContext, e, SettingsView.class.getName() + " parseJson error");
				Log.e(SettingsView.class.getSimpleName(), "parseJson error : ", e);
			}

		} else {
			versionUpdate.setErrorCode(3);
		}
		return versionUpdate;
	}
}
