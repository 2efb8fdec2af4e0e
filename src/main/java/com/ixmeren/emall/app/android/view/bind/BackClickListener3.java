/*
 * Back-button handler for BindPasswordView's title bar; it pops the current page off the
 * GuideRegisterActivity that owner.context must be.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.ucenter.GuideRegisterActivity;

class BackClickListener3 implements View.OnClickListener {
    final BindPasswordView owner;

    BackClickListener3(BindPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((GuideRegisterActivity) owner.context).popPage();
    }
}
