/*
 * Opens coupon help from PrivilegeListLayout, choosing how by the hosting activity.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;
import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.PrivilegeHelpFragment;

class HelpOrAccountClickListener implements View.OnClickListener {
    final PrivilegeListLayout layout;

    HelpOrAccountClickListener(PrivilegeListLayout ucenterPrivilegeListLayout) {
        layout = ucenterPrivilegeListLayout;
    }

    @Override
    public void onClick(View v) {
        // In UcenterAppendActivity a PrivilegeHelpFragment replaces the current fragment. In
        // AccountManageActivity a new, unattached View with id 1 is passed to its click method as
        // the clicked view. Any other context ignores the click.
        if (layout.context instanceof UcenterAppendActivity) {         /*来自个人中心模块*/
            ((UcenterAppendActivity) layout.context).replaceFragment(new PrivilegeHelpFragment());
        } else if (layout.context instanceof AccountManageActivity) {     /*来自账户管理模块*/
            View helpView = new View(layout.context);
            helpView.setId(1);
            ((AccountManageActivity) layout.context).click(helpView);
        }
    }
}
