/*
 * Click handler that acts as a back press: it casts the comment page's context to BaseActivity, so
 * that context must be one, and calls simulateBackPress.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class ActivityBackListener implements View.OnClickListener {

    final CommentPage owner;

    ActivityBackListener(CommentPage commentPage) {
        this.owner = commentPage;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity)owner.context).simulateBackPress();
    }
}
