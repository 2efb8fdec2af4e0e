/*
 * Handles the title bar back button of the comment list by asking the hosting BaseActivity to
 * perform a simulated back press.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

/**  
 * 商品评价模块返回监听  
 */
class BackClickListener implements View.OnClickListener {
    final CommentListPage page;

    BackClickListener(CommentListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) page.context).simulateBackPress();
    }
}
