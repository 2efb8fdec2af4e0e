/*
 * Opens the comment detail screen for the row whose action button was tapped. It passes the
 * current tab type and the entity stored in the button's tag, and swaps the fragment into
 * whichever supported host activity owns the page.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.order.OrderDetailActivity;
import com.ixmeren.emall.app.android.activity.ucenter.UcenterAppendActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.CommentDetailFragment;
import com.ixmeren.emall.app.android.vo.CommentEntity;

/**
 * 商品评价执行监听  
 */
class CommentActionListener implements View.OnClickListener {
    final CommentListPage page;

    CommentActionListener(CommentListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        CommentDetailFragment fgmt = new CommentDetailFragment();

        Bundle args = new Bundle();
        // tabType is -1 on the first tab and 0 on the second, so the detail fragment can tell
        // which tab the entry came from.
        args.putInt("isCommented", page.tabType);
        args.putSerializable("ety", (CommentEntity) v.getTag());
        fgmt.setArguments(args);

        if (page.context instanceof UcenterAppendActivity) {
            UcenterAppendActivity commentParent = (UcenterAppendActivity) page.context;
            commentParent.replaceFragment(fgmt);
        } else if (page.context instanceof OrderDetailActivity) {
            OrderDetailActivity commentParent = (OrderDetailActivity) page.context;
            commentParent.replaceFragment(fgmt);
        }
    }
}
