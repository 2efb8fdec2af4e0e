/*
 * Handles every response for BindMobileView's requests, telling them apart by the type of the
 * object in requestHelper. A code-check result with success and a token pushes a BindPasswordView
 * carrying that token onto GuideRegisterActivity. A code-send result starts a countdown on the
 * get-code button. A bind result finishes the activity or explains the failure. Loading is always
 * cleared first. A null response gives a server-busy toast, and data of any other type produces no
 * message.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.TextUtils;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.ucenter.GuideRegisterActivity;
import com.ixmeren.emall.app.android.callbackbeans.BindPasswordResult;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeCheckResult;
import com.ixmeren.emall.app.android.callbackbeans.MessCodeResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.TimeCount;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class MessCodeListener implements LoadCallback {
    final BindMobileView owner;

    MessCodeListener(BindMobileView owner) {
        this.owner = owner;
    }

    @Override
    public void OK2Do() {
        owner.setLoading(false);
        if (this.owner.requestHelper.getData() != null) {
            if (this.owner.requestHelper.getData() instanceof MessCodeCheckResult) {
                MessCodeCheckResult messCodeCheckResult = (MessCodeCheckResult) this.owner.requestHelper.getData();
                // Both success and a non-empty token are needed, because the token is what the
                // next page sends with the password.
                if (messCodeCheckResult.isSuccessFlag()
                        && !TextUtils.isEmpty(messCodeCheckResult.getToken())) {
                    GuideRegisterActivity activity = (GuideRegisterActivity) owner.context;
                    String token = messCodeCheckResult.getToken();
                    BindPasswordView bindPasswordView = new BindPasswordView(owner.context, token);
                    activity.pushPage(bindPasswordView);
                } else if (!TextUtils.isEmpty(messCodeCheckResult.getCommonMsg())) {
                    final String commonMsg = messCodeCheckResult.getCommonMsg();
                    // This one server message is replaced by a localized resource string; any
                    // other non-empty message is shown unchanged.
                    if ("验证失败".equals(commonMsg)) {
                        ToastUtil.toastInCenter(owner.context, R.string.err_verify_failed_bad_code);
                    } else {
                        ToastUtil.toastInCenter(owner.context, commonMsg);
                    }
                } else {
                    ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
                }
            } else if (this.owner.requestHelper.getData() instanceof MessCodeResult) {
                MessCodeResult messCodeResult = (MessCodeResult) owner.requestHelper.getData();
                if (messCodeResult.isSuccessFlag()) {
                    ToastUtil.toastInCenter(owner.context, R.string.verify_code_sent);
                    // Counts down 2 * 60 * 1000 = 120000 ms in 1000 ms ticks against the get-code
                    // button.
                    new TimeCount(owner.getCodeButton, 2 * 60 * 1000L, 1000L).start();
                    // The button is disabled right away so another code cannot be requested while
                    // the countdown runs.
                    owner.getCodeButton.setEnabled(false);
                } else if (!TextUtils.isEmpty(messCodeResult.getCommonMsg())) {
                    // A failed send with a message is handed back to BindMobileView for display
                    // rather than toasted here.
                    owner.showMessCodeResult(messCodeResult);
                } else {
                    ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
                }
            } else if (this.owner.requestHelper.getData() instanceof BindPasswordResult) {
                BindPasswordResult bindPasswordResult = (BindPasswordResult) owner.requestHelper.getData();
                // Code 0 means success and closes the whole activity; -2, -3 and -1 each show a
                // specific resource message and return focus to the mobile field; any other code
                // shows the server's own message.
                if (bindPasswordResult.getCode() == 0) {
                    ToastUtil.toastInCenter(owner.context, R.string.bind_mobile_success);
                    ((GuideRegisterActivity) owner.context).finish();
                } else if (bindPasswordResult.getCode() == -2) {
                    ToastUtil.toastInCenter(owner.context, R.string.err_bad_mobile_no);
                    owner.mobileEditText.requestFocus();
                } else if (bindPasswordResult.getCode() == -3) {
                    ToastUtil.toastInCenter(owner.context, R.string.err_bind_mobile_used);
                    owner.mobileEditText.requestFocus();
                } else if (bindPasswordResult.getCode() == -1) {
                    ToastUtil.toastInCenter(owner.context, R.string.bind_mobile_failed);
                    owner.mobileEditText.requestFocus();
                } else {
                    ToastUtil.toastInCenter(owner.context, bindPasswordResult.getMsg());
                }
            }
        } else {
            ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
        }
    }

    @Override
    public void Fail2Do() {
        this.owner.setLoading(false);
    }
}
