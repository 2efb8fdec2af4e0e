/*
 * Touch handler that starts a load-more on any touch while the list is neither loading nor
 * refreshing, and that always consumes the event.
 */
package com.ixmeren.emall.app.android.view;

import android.view.MotionEvent;
import android.view.View;

class PullTouchListener implements View.OnTouchListener {
    final PullListView list;

    PullTouchListener(PullListView list) {
        this.list = list;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (!list.loadingMore && !list.refreshing) {
            list.loadMore();
            return true;
        }
        return true;
    }
}
