/*
 * Click handler that submits the comment page again by calling its submit method.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final CommentPage owner;

    RetryClickListener(CommentPage commentPage) {
        this.owner = commentPage;
    }

    @Override
    public void onClick(View v) {
        owner.submit();
    }
}
