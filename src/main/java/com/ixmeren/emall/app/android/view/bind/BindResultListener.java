/*
 * Handles the password-save response for BindPasswordView. Loading is cleared first on both paths.
 * A BindPasswordResult with code 0 opens a confirmation dialog, and the app leaves through its OK
 * button. Any other code, or data that is missing or of another type, produces a toast and leaves
 * the page open.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.BindPasswordResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class BindResultListener implements LoadCallback {
    final BindPasswordView owner;

    BindResultListener(BindPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public void OK2Do() {
        owner.setLoading(false);
        if (this.owner.requestHandler.getData() != null
                && owner.requestHandler.getData() instanceof BindPasswordResult) {
            // The response is fetched again from requestHandler after the type check, so the cast
            // here matches the instanceof test.
            BindPasswordResult changeMobileResult = (BindPasswordResult) owner.requestHandler
                    .getData();
            switch (changeMobileResult.getCode()) {
                case 0:
                    // The dialog offers only OK; DialogOkListener finishes the hosting Activity
                    // when it is pressed.
                    final ConfirmDialog dialog = new ConfirmDialog(this.owner.context);
                    dialog.setListener(new DialogOkListener(this));
                    dialog.setMessage("引导绑定手机号成功，您以后可直接使用手机号作为账号进行登录");
                    dialog.messageView.setGravity(Gravity.CENTER);
                    dialog.messageView.setTextColor(owner.getResources().getColor(R.color.tab_gray));
                    dialog.okButton.setBackgroundColor(owner.getResources().getColor(R.color.title_bg_red));
                    dialog.okButton.setTextColor(Color.WHITE);
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.show();
                    // Set after show so back-press or an outside touch cannot dismiss it; with
                    // cancel hidden, OK is the only way out.
                    dialog.setCancelable(false);
                    return;
                default:
                    ToastUtil.toastInCenter(this.owner.context, "设置密码失败，您可重新进行绑定操作或稍后再试");
                    return;
            }
        }
        // Reached only when the data is null or not a BindPasswordResult, because both switch
        // branches return.
        ToastUtil.toastInCenter(owner.context, "服务器繁忙，请稍后再试");
    }

    @Override
    public void Fail2Do() {
        // A failed request only clears loading here, with no message shown.
        owner.setLoading(false);
    }
}
