/*
 * Back button handler for PrivilegeListLayout that asks the hosting activity to go back.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;

class BackOrCloseClickListener implements View.OnClickListener {
    final PrivilegeListLayout layout;

    BackOrCloseClickListener(PrivilegeListLayout ucenterPrivilegeListLayout) {
        layout = ucenterPrivilegeListLayout;
    }

    @Override
    public void onClick(View v) {
        /*更具来源不同，可以关闭页面或直接返回*/
        if (layout.context instanceof BaseActivity) {
            ((BaseActivity) layout.context).simulateBackPress();
        } else if (layout.context instanceof AccountManageActivity) {
            ((AccountManageActivity) layout.context).simulateBackKey();
        }
    }
}
