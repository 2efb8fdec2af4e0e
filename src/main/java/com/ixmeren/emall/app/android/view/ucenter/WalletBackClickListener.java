/*
 * Handles the wallet's back button by asking the host activity to act as if back had been pressed.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;

class WalletBackClickListener implements View.OnClickListener {
    final WalletView walletView;

    WalletBackClickListener(WalletView walletView) {
        this.walletView = walletView;
    }

    public void onClick(View view) {
        // BaseActivity is tested first, so the AccountManageActivity branch runs only for a
        // context that is not a BaseActivity. Any other context ignores the click.
        if (walletView.context instanceof BaseActivity)
            ((BaseActivity)walletView.context).simulateBackPress();
        else
        if (walletView.context instanceof AccountManageActivity)
            ((AccountManageActivity)walletView.context).simulateBackKey();
    }
}
