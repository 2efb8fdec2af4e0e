/*
 * Back button handler for the category page that casts the page's context to BaseActivity and
 * simulates a back press, so that context must be a BaseActivity.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class StoreBackClickListener implements View.OnClickListener {
    final StoreCategoryPage page;

    StoreBackClickListener(StoreCategoryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) page.context).simulateBackPress();
    }
}
