/*
 * Listens for children being added to a PullListView in order to hide the pull header at its rest
 * position and to reset the footer to its idle state.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;
import android.view.ViewGroup;

class PullHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final PullListView list;

    PullHierarchyListener(PullListView pulllistview) {
        list = pulllistview;
    }

    @Override
    public void onChildViewAdded(View view, View view1) {
        // The header is measured only while restOffset is still zero, and its negative height
        // becomes the top margin so the header starts hidden above the list; a 60-pixel header
        // gives a restOffset of -60.
        if (view1 == list.headerView && list.restOffset == 0) {
            view1.measure(android.view.View.MeasureSpec.UNSPECIFIED,
                    android.view.View.MeasureSpec.UNSPECIFIED);
            list.restOffset = -view1.getMeasuredHeight();
            list.headerInnerParams.topMargin = list.restOffset;
            list.headerContentParams.height = 0;
        } else if (view1 == list.footerView && list.footerText != null) {
            list.footerProgress.setVisibility(View.GONE);
            list.footerText.setText("更多");
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view1) {
    }
}
