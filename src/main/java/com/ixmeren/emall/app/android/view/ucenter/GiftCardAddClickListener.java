/*
 * Routes the wallet's add-gift-card button according to the type of the wallet view's context.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.AccountManageActivity;
import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.GiftCardActiviteFragment;

class GiftCardAddClickListener implements View.OnClickListener {
    final WalletView walletView;

    GiftCardAddClickListener(WalletView walletView) {
        this.walletView = walletView;
    }

    public void onClick(View view) {
        // In UcenterAppendActivity the activation fragment replaces the current one. In
        // AccountManageActivity the click is forwarded with a null view. Any other host ignores
        // the click.
        if (walletView.context instanceof UcenterAppendActivity) {
            ((UcenterAppendActivity)walletView.context).replaceFragment(new GiftCardActiviteFragment());
            return;
        }
        if (walletView.context instanceof AccountManageActivity)
            ((AccountManageActivity)walletView.context).click(null);
    }
}
