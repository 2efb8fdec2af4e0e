/*
 * Acts on the logout dialog: OK sends a logout request and clears local login state, while cancel
 * does nothing.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.utils.CookieUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;
import com.ixmeren.emall.app.android.vo.LogoutResult;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.HashMap;

class LogoutConfirmListener implements ConfirmDialog.DialogListener {
    final UcenterView owner;

    LogoutConfirmListener(UcenterView o) {
        owner = o;
    }

    public void onOKClick() {
        String serverUrl = AppConfig.PASSPORT_HOST + "/user/logout/ajax";
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("jsonType", "json");
        RequestObject requestObj = new RequestObject(owner.context, serverUrl,
                headers, RequestManager.METHOD_GET);
        BaseTask task = new BaseTask(requestObj, LogoutResult.class,
                owner.taskResultHolder);

        // The request runs on its own thread and reports to owner.taskResultHolder later. The
        // clearing below does not wait for it, so the screen shows logged out even if the server
        // call fails.
        new Thread(task).start();

        owner.nickName = "";
        AppConfig.setUserInfo(null);
        AppConfig.setPassportResult(null);
        AppConfig.resetSession();
        CookieUtil.getCookies().clear();
        ((Activity) owner.context).setResult(Activity.RESULT_OK);
        AppConfig.isLoggedIn = false;
        SettingsView.clearSettings(owner.context);
        // Runs last because it reads isLoggedIn and the cleared user data to pick the visible
        // views and the nickname.
        owner.updateLoginState();
    }

    public void onCancleClick() {

    }
}
