/*
 * Reports to an OnScrollBottomListener on each scroll change whether the view has reached its
 * bottom, tracking the tallest height seen to tell when it has shrunk.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {
	private OnScrollBottomListener listener;
	int maxHeight = 1;

	public ScrollBottomScrollView(Context context) {
		this(context, null);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The tallest height seen tells whether the view is now shorter, for example while
		// squeezed by other content.
		this.maxHeight = Math.max(this.maxHeight, getHeight());
		// Bottom means scrolled away from the top, not moving up, and the visible height plus the
		// offset covering the scroll range; a listener must be set before this runs.
		if (t != 0 && oldt - t <= 0 && getHeight() + t >= this.computeVerticalScrollRange()) {
			this.listener.onBottomChanged(this, true);
		} else if (getHeight() < this.maxHeight && oldt - t > 10) {
			listener.onBottomChanged(this, false);
		} else if (getHeight() == this.maxHeight && oldt - t >= 0) {
			listener.onBottomChanged(this, false);
		}
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listener) {
		this.listener = listener;
	}

	public interface OnScrollBottomListener {
		public void onBottomChanged(ScrollView view, boolean bottom);
	}
}
