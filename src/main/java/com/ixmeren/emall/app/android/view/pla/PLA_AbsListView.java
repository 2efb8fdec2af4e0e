/*
 * A scroll container with a single vertical LinearLayout child: headers first, then a ColumnLayout
 * of adapter item views, then footers. Views are not recycled. When the adapter changes, a new
 * adapter is set or the list becomes visible again, itemsDirty is set and the next onMeasure
 * builds one view per item. Drags, flings, jumps and layout all move the content through offset,
 * clamped to 0..maxOffset(), and report to the scroll listener. Positions count headers, then
 * items, then footers, so item i is position headerCount + i.
 */
package com.ixmeren.emall.app.android.view.pla;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list of header views, the adapter's items laid out in columns (each item goes to the
 * shortest column) and footer views. The one child is the content; scrolling moves it up, so
 * getChildAt(0).getTop() is minus the scroll offset.
 */
public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * 滑动监听
	 */
	public interface c {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		/**
		 * Called with one of the three states above, and only when the state actually changes.
		 */
		void a(PLA_AbsListView view, int scrollState);

		/**
		 * visibleItemCount is last minus first plus one, or 0 when nothing is visible, and
		 * totalItemCount includes headers and footers.
		 */
		void a(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * The only child. onLayout places it at paddingTop − offset, and scrolling shifts it by the
	 * change in offset.
	 */
	private final LinearLayout content;
	/**
	 * Stays between the headers and the footers, because headers are inserted before it and
	 * footers are appended after it.
	 */
	private final ColumnLayout itemsLayout;
	private final List<View> headerViews = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();
	/**
	 * Item views in adapter order: index i is adapter position i and list position
	 * headerViews.size() + i. It is refilled only by buildItems.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	private ListAdapter adapter;
	/**
	 * Both callbacks only mark the items dirty and request a layout; no views are built until the
	 * next measure.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};
	/**
	 * Set when the adapter's data changed or the list is shown again; the item views are built
	 * anew at the next measure, as a ListView gets its views at layout time.
	 */
	private boolean itemsDirty;
	private c scrollListener;
	/**
	 * Starts idle. setScrollState reports only transitions, so repeated requests for the same
	 * state are silent.
	 */
	private int scrollState = c.SCROLL_STATE_IDLE;
	/**
	 * Scroll distance in pixels from the top of the content, 0 at the top and at most maxOffset().
	 */
	private int offset;

	/**
	 * Drives flings; computeScroll reads its current y on each frame.
	 */
	private final Scroller flinger;
	private VelocityTracker velocityTracker;
	/**
	 * Distance in pixels the finger must move from downY before a drag starts, so small movements
	 * still count as taps for children and clickItemAt.
	 */
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private float downY;
	/**
	 * Y of the last handled move. Each move scrolls by lastMotionY − y.
	 */
	private float lastMotionY;
	private boolean dragging;

	public PLA_AbsListView(Context context) {
		this(context, null);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// itemsLayout is added first; headers added later go before it and footers after it.
		itemsLayout = new ColumnLayout(context);
		content.addView(itemsLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		flinger = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		setFocusable(true);
	}

	/**
	 * Number of columns the items are laid out in.
	 */
	void setColumns(int columns, int paddingLeft, int paddingRight) {
		// A count below 1 becomes 1, which keeps ColumnLayout's division by columns away from
		// zero.
		itemsLayout.columns = Math.max(1, columns);
		itemsLayout.setPadding(paddingLeft, 0, paddingRight, 0);
	}

	/**
	 * 设置滑动监听
	 */
	public void a(c listener) {
		scrollListener = listener;
	}

	/**
	 * 添加头部view
	 */
	public void d(View v) {
		// Inserting at headerViews.size() keeps headers in call order and always above
		// itemsLayout. With two headers, for example, the third goes to index 2, just before the
		// items.
		content.addView(v, headerViews.size(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerViews.add(v);
	}

	/**
	 * 添加底部view
	 */
	public void g(View v) {
		// Appended at the end of content, after itemsLayout and any earlier footers.
		content.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerViews.add(v);
	}

	@Override
	protected int getHeaderViewsCount() {
		return headerViews.size();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void a(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this list.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter starts at the top. The content keeps its old position until the requested
		// layout places it from the new offset.
		offset = 0;
		fillItems();
	}

	private void fillItems() {
		// The build itself waits for onMeasure, so several changes within one frame cost a single
		// rebuild.
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	@Override
	public void setVisibility(int visibility) {
		// Only a change from not visible to visible marks the items dirty. Setting VISIBLE on a
		// list that is already visible does nothing extra.
		if (visibility == VISIBLE && getVisibility() != VISIBLE) {
			itemsDirty = true;
		}
		super.setVisibility(visibility);
	}

	/**
	 * Builds one view per adapter item, in adapter order.
	 */
	private void buildItems() {
		// removeAllViewsInLayout does not request another layout while onMeasure is running. Old
		// item views are discarded, not reused.
		itemsLayout.removeAllViewsInLayout();
		itemViews.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// convertView is always null, so the adapter must create a fresh view for every item
			// on every rebuild.
			View v = adapter.getView(i, null, itemsLayout);
			itemsLayout.addItem(v);
			itemViews.add(v);
		}
		// Views added in layout ask for no measure: the content and the columns measure them anew.
		content.forceLayout();
		itemsLayout.forceLayout();
		invalidate();
	}

	private int totalCount() {
		return headerViews.size() + itemViews.size() + footerViews.size();
	}

	/**
	 * Top of the view at a position, in content coordinates.
	 */
	private int topOf(int position) {
		// Item tops are relative to itemsLayout, so its top inside content is added, while headers
		// and footers are direct children of content. With one header and four items, position 3
		// is item 2 and position 5 is footer 0. A position at or beyond totalCount() throws from
		// the list lookup.
		int h = headerViews.size();
		if (position < h) {
			return headerViews.get(position).getTop();
		}
		if (position < h + itemViews.size()) {
			return itemsLayout.getTop() + itemViews.get(position - h).getTop();
		}
		return footerViews.get(position - h - itemViews.size()).getTop();
	}

	private int heightOf(int position) {
		int h = headerViews.size();
		if (position < h) {
			return headerViews.get(position).getHeight();
		}
		if (position < h + itemViews.size()) {
			return itemViews.get(position - h).getHeight();
		}
		return footerViews.get(position - h - itemViews.size()).getHeight();
	}

	/**
	 * Both ends are inclusive in content coordinates. With offset 100 and a 500 px viewport, a
	 * view at top 580 that is 50 px tall counts as visible, and so does one ending exactly at 100.
	 */
	private boolean isVisible(int position) {
		int top = topOf(position);
		return top <= offset + viewportHeight() && top + heightOf(position) >= offset;
	}

	private int viewportHeight() {
		return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
	}

	/**
	 * 第一个可见项的位置
	 */
	public int L() {
		int total = totalCount();
		// At the top it returns 0 whenever any header, item or footer exists, without testing
		// positions. −1 means the list holds nothing.
		if (offset == 0) {
			return total > 0 ? 0 : -1;
		}
		for (int i = 0; i < total; i++) {
			if (isVisible(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 最后一个可见项的位置
	 */
	public int M() {
		// Scans from the end, so it returns the highest position that overlaps the viewport.
		for (int i = totalCount() - 1; i >= 0; i--) {
			if (isVisible(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 滚动到指定位置
	 */
	public void p(int position) {
		// A running fling is stopped first, or computeScroll would pull the offset back along the
		// fling.
		if (!flinger.isFinished()) {
			flinger.forceFinished(true);
		}
		// Position 0 and out-of-range positions go to the top. Any other position puts its top at
		// the viewport top, clamped by scrollContentTo, so views near the end stop at maxOffset.
		if (position <= 0 || position >= totalCount()) {
			scrollContentTo(0);
		} else {
			scrollContentTo(topOf(position));
		}
	}

	private int maxOffset() {
		// Content 2000 px tall in an 800 px viewport gives 1200. Content shorter than the viewport
		// gives 0, so it cannot scroll.
		return Math.max(0, content.getMeasuredHeight() - viewportHeight());
	}

	private void scrollContentTo(int y) {
		// offsetTopAndBottom(offset − y) moves content by the difference. Going from offset 100 to
		// y 250 moves the content up 150 px.
		y = Math.max(0, Math.min(y, maxOffset()));
		if (y != offset) {
			content.offsetTopAndBottom(offset - y);
			offset = y;
			invalidate();
		}
		// The listener is told on every call, even when the clamped offset did not change, such as
		// a drag pushing against an end.
		notifyScroll();
	}

	private void notifyScroll() {
		if (scrollListener != null) {
			int first = L();
			int last = M();
			// First 2 and last 6 give a visible count of 5, and a first of −1 gives 0.
			scrollListener.a(this, first, first < 0 ? 0 : last - first + 1, totalCount());
		}
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.a(this, state);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Items are built before content is measured, so the new views take part in this same
		// measure pass.
		if (itemsDirty) {
			itemsDirty = false;
			buildItems();
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		// Content gets the inner width exactly and unlimited height, so its measured height is the
		// full scrollable length that maxOffset uses.
		content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int wanted = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY takes the given size, AT_MOST the smaller of size and wanted, and anything else
		// takes wanted. AT_MOST 800 with 2000 px of content gives 800, and the rest scrolls.
		int height = mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(size, wanted) : wanted;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Clamped again because the content may have shrunk since the last scroll, for example
		// after a rebuild with fewer items.
		offset = Math.max(0, Math.min(offset, maxOffset()));
		// Every layout puts content back at paddingTop − offset, so the shifts made by
		// scrollContentTo between layouts survive a relayout.
		int top = getPaddingTop() - offset;
		content.layout(getPaddingLeft(), top, getPaddingLeft() + content.getMeasuredWidth(), top + content.getMeasuredHeight());
		notifyScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// DOWN is recorded here because a child may take the gesture, and then onTouchEvent
			// never sees this DOWN.
			downY = lastMotionY = ev.getY();
			// A touch on a flinging list stops it and takes the gesture.
			dragging = !flinger.isFinished();
			flinger.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the slop the gesture is taken from the child. lastMotionY is reset here so the
			// first scroll step does not jump by the slop distance.
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastMotionY = ev.getY();
				setScrollState(c.SCROLL_STATE_TOUCH_SCROLL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent, and the child receives
		// ACTION_CANCEL.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			// A tracker is obtained per gesture and recycled in endDrag.
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			flinger.forceFinished(true);
			downY = lastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// When no child took the DOWN, events come straight here, so the slop check is
			// repeated. lastMotionY is not reset on this path, so the first step includes the
			// distance moved before the slop was passed.
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				setScrollState(c.SCROLL_STATE_TOUCH_SCROLL);
			}
			if (dragging) {
				// A finger moving up raises offset: lastMotionY 300 and y 280 scroll 20 px further
				// down the list.
				scrollContentTo(offset + (int) (lastMotionY - y));
				lastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity is in pixels per second, capped at maxFlingVelocity. Its sign is
				// reversed for the fling because a finger moving up, which gives a negative
				// velocity, must raise offset.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getYVelocity();
				// There is no fling when the content fits the viewport or the speed does not
				// exceed minFlingVelocity, and the state then goes straight back to idle.
				if (Math.abs(velocity) > minFlingVelocity && maxOffset() > 0) {
					flinger.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
					setScrollState(c.SCROLL_STATE_FLING);
					// Starts the computeScroll frames that move the offset along the fling.
					postInvalidate();
				} else {
					setScrollState(c.SCROLL_STATE_IDLE);
				}
			} else {
				// An UP without a drag is a tap. Its coordinates are relative to this view, which
				// is what clickItemAt compares against.
				clickItemAt(ev.getX(), y);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				setScrollState(c.SCROLL_STATE_IDLE);
			}
			endDrag();
			break;
		}
		// Always true, so once an event reaches this view it keeps receiving the whole gesture.
		return true;
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * A tap that no item view took itself is an item click on the item under it.
	 */
	private void clickItemAt(float x, float y) {
		// content.getTop() already includes −offset, so adding it and itemsLayout's left and top
		// puts item bounds in this view's coordinates even while scrolled.
		int left = content.getLeft() + itemsLayout.getLeft();
		int top = content.getTop() + itemsLayout.getTop();
		for (int i = 0; i < itemViews.size(); i++) {
			View v = itemViews.get(i);
			if (x >= left + v.getLeft() && x < left + v.getRight() && y >= top + v.getTop() && y < top + v.getBottom()) {
				// The position includes the header count, and the id is the adapter's id for item
				// i.
				performItemClick(v, headerViews.size() + i, adapter.getItemId(i));
				return;
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame jumps to the Scroller's y, and the fling's bounds of 0..maxOffset keep it in
		// range. Once the fling ends the state returns to idle a single time.
		if (flinger.computeScrollOffset()) {
			scrollContentTo(flinger.getCurrY());
			postInvalidate();
		} else if (scrollState == c.SCROLL_STATE_FLING) {
			setScrollState(c.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Lays out its children in columns of equal width; each child goes below the shortest column.
	 */
	static class ColumnLayout extends ViewGroup {
		/**
		 * Set through setColumns, which never stores less than 1.
		 */
		int columns = 1;

		ColumnLayout(Context context) {
			super(context);
		}

		void addItem(View child) {
			// Params that are not a Slot are replaced, keeping only width and height.
			// addViewInLayout with preventRequestLayout true adds the view without a new layout
			// request, as buildItems runs during measure.
			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (!(p instanceof Slot)) {
				p = p == null ? generateDefaultLayoutParams() : generateLayoutParams(p);
			}
			addViewInLayout(child, -1, p, true);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer division: 1080 px, no padding and 2 columns give 540 px each. With an odd
			// width the leftover pixel stays unused on the right.
			int columnWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / columns;
			// Current height of each column, filled in child order.
			int[] bottoms = new int[columns];
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				Slot slot = (Slot) child.getLayoutParams();
				if (child.getVisibility() == GONE) {
					continue;
				}
				// A fixed height in the params is used exactly. MATCH_PARENT and WRAP_CONTENT are
				// negative, so the child picks its own height without limit.
				int heightSpec = slot.height >= 0 ? MeasureSpec.makeMeasureSpec(slot.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), heightSpec);
				int column = 0;
				// The shortest column wins, with ties going to the leftmost. Bottoms {300, 300}
				// send the next item to column 0, and {300, 200} send it to column 1.
				for (int j = 1; j < columns; j++) {
					if (bottoms[j] < bottoms[column]) {
						column = j;
					}
				}
				// onLayout reads these values, so positions are only right after a measure has run
				// since the last change.
				slot.column = column;
				slot.top = bottoms[column];
				bottoms[column] += child.getMeasuredHeight();
			}
			int height = 0;
			for (int bottom : bottoms) {
				height = Math.max(height, bottom);
			}
			// Height is the tallest column plus the vertical padding.
			setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int columnWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				Slot slot = (Slot) child.getLayoutParams();
				// With left padding 20 and 540 px columns, column 1 starts at 20 + 540 = 560.
				int left = getPaddingLeft() + slot.column * columnWidth;
				int top = getPaddingTop() + slot.top;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
		}

		@Override
		protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
			return p instanceof Slot;
		}

		@Override
		protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
			return new Slot(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		@Override
		protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
			// Only width and height are carried over from foreign params, and any margins are
			// dropped.
			return new Slot(p.width, p.height);
		}

		@Override
		public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
			return new Slot(getContext(), attrs);
		}
	}

	/**
	 * Column and top of an item, set when its column is measured.
	 */
	static class Slot extends ViewGroup.LayoutParams {
		/**
		 * Written by ColumnLayout.onMeasure and read by its onLayout; top is measured from the
		 * padding edge.
		 */
		int column;
		int top;

		Slot(int width, int height) {
			super(width, height);
		}

		Slot(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
