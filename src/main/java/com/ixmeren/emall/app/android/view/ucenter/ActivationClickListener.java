/*
 * Checks the activation code typed into codeInput on click and hands it to
 * PrivilegeListLayout.activateTicket.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.utils.ToastUtil;

class ActivationClickListener implements View.OnClickListener {
    final PrivilegeListLayout layout;

    ActivationClickListener(PrivilegeListLayout ucenterPrivilegeListLayout) {
        layout = ucenterPrivilegeListLayout;
    }

    @Override
    public void onClick(View v) {
        String codeStr = layout.codeInput.getText().toString().trim().replaceAll(" ", "");
        // Spaces inserted by ActivationCodeTextWatcher are removed first, so "1234   5678" counts
        // as 8 characters. Anything shorter than 16 is rejected, and longer input is passed on.
        if (codeStr.length() < 16) {
            ToastUtil.toast2_bottom(layout.context, "请输入16位激活码");
        } else {
            layout.activateTicket(
                    layout.codeInput.getText().toString().trim().replaceAll(" ", ""));
        }
    }
}
