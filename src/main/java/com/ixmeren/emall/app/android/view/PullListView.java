/*
 * Adds pull-to-refresh and a "more" footer to a ListView. While the list shows its top,
 * onTouchEvent resizes the header at half the finger distance and flips the arrow once the header
 * passes the release threshold. On release, a Scroller animation stepped in computeScroll shrinks
 * the header, and triggerRefresh calls OnPullListener.onRefresh. The caller ends that with
 * finishRefresh, refresh or completeRefresh, which clears the flags and scrolls the header closed.
 * The footer is added by setFooterVisible; a click on it or an upward fling starts loadMore, which
 * calls onLoadMore until finishLoadMore or setFooterVisible clears loadingMore.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 可下拉和点击更多刷新的ListView
 */
public class PullListView extends ListView {
	private static final String pullHint = "下拉可以刷新";
	private static final String releaseHint = "松开即可刷新";
	private static final String refreshingHint = "正在刷新...";
	private static final String moreHint = "更多";
	private static final String loadingHint = "正在加载...";
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// ======= pulling states =========
	private static final int IDLE_STATE = 0;
	/**
	 * True when the latest move went up or stayed level, compared with lastY.
	 */
	private boolean movingUp;
	/**
	 * Set once a move at the top of the list has been taken as a header drag, so later upward
	 * moves keep resizing the header; cleared on each down.
	 */
	private boolean dragged;
	private float startY;
	private OnPullListener refreshListener;
	private View customHeaderView;
	RelativeLayout.LayoutParams headerContentParams;
	RelativeLayout.LayoutParams headerInnerParams;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private TextView headerStatusText;
	private TextView headerUpdatedText;
	private RelativeLayout headerContent;

	private String updatedTime = "";

	private RelativeLayout headerInner;
	private ProgressBar headerProgress;
	private ImageView headerArrow;
	/**
	 * Finger Y from which the pull distance is measured; -1 means no pull has started.
	 */
	private float pullStartY = -1;
	/**
	 * Offset added to the header's inner top margin; while refreshing, the header settles where
	 * its content height equals -restOffset.
	 */
	int restOffset = 0;
	/**
	 * Lets computeScroll apply scroller steps to the header; it is cleared once the header is no
	 * longer expanded.
	 */
	private boolean animating = false;
	/**
	 * True once the header has been pulled past the threshold; it decides whether releasing starts
	 * a refresh and where the collapse stops.
	 */
	private boolean readyToRefresh = false;
	boolean refreshing = false;
	boolean loadingMore = false;
	RelativeLayout headerView;
	RelativeLayout footerView;
	private Scroller scroller;

	ProgressBar footerProgress;
	TextView footerText;

	private boolean refreshEnabled = false;

	int pageIndex = 0;

	private float lastY = 0;
	private float downY = 0;

	public PullListView(Context context) {

		this(context, false, null);
	}

	public PullListView(Context context, boolean refreshEnabled) {
		this(context, refreshEnabled, null);
	}

	public PullListView(Context context, String updatedTime) {
		this(context, false, updatedTime);
	}

	public PullListView(Context context, boolean refreshEnabled, String updatedTime) {

		this(context, refreshEnabled, updatedTime, null);

	}

	public PullListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		// Views inflated from XML always get pull-to-refresh.
		this.refreshEnabled = true;
		this.updatedTime = "";
		init(context);

	}

	/**
	 * 
	 * @param context
	 * @param refreshEnabled
	 *            是否启用下拉刷新
	 * @param updatedTime
	 *            刷新时间
	 * @param customHeaderView
	 *            自定义顶部view
	 */
	public PullListView(Context context, boolean refreshEnabled, String updatedTime, View customHeaderView) {
		super(context);
		this.refreshEnabled = refreshEnabled;
		this.updatedTime = updatedTime == null ? "" : updatedTime;
		this.customHeaderView = customHeaderView;
		init(context);
	}

	boolean overscrolling = false;
	private boolean loaded = false;

	private void init(Context context) {

		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setCacheColorHint(0);
		flipUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipUpAnimation.setDuration(150);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		flipDownAnimation.setDuration(150);
		flipDownAnimation.setFillAfter(true);
		scroller = new Scroller(context);
		headerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_header, null);
		headerContent = (RelativeLayout) headerView.getChildAt(0);
		headerInner = (RelativeLayout) headerContent.getChildAt(0);
		headerContentParams = (RelativeLayout.LayoutParams) headerContent.getLayoutParams();
		headerInnerParams = (RelativeLayout.LayoutParams) headerInner.getLayoutParams();
		if (customHeaderView != null) {

		}
		// A header is always added, an empty layout when refresh is off, so getAdapter returns a
		// HeaderViewListAdapter and getInnerAdapter's cast holds.
		if (refreshEnabled) {
			this.addHeaderView(headerView, null, false);
		} else {
			this.addHeaderView(new RelativeLayout(context), null, false);
		}
		footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_footer, null);
		// Returning false leaves the footer's touches to normal click handling.
		footerView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent e) {
				return false;
			}
		});
		// The click handler is attached when the footer is added as a visible child; clicks are
		// ignored while a refresh is running.
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {

			@Override
			public void onChildViewAdded(View view, View view2) {
				if (view2 == footerView && view2.getVisibility() == View.VISIBLE) {
					view2.setDrawingCacheEnabled(false);
					view2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!refreshing) {
								loadMore();
							}
						}
					});
				}
			}

			@Override
			public void onChildViewRemoved(View p1, View p2) {
			}
		});
		footerProgress = (ProgressBar) footerView.findViewById(R.id.more_progress);
		footerText = (TextView) footerView.findViewById(R.id.more_text);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(moreHint);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_progress);
		headerArrow = (ImageView) headerView.findViewById(R.id.pull_image);
		headerStatusText = (TextView) headerView.findViewById(R.id.pull_text);
		headerUpdatedText = (TextView) headerView.findViewById(R.id.pull_updated);
		headerProgress.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		headerStatusText.setText(pullHint);
		headerUpdatedText.setText(updatedTime);
		this.setOnScrollListener(new OnScrollListener() {

			// Previous scroll state, compared with the new one to spot a drag that turns into a
			// fling.
			int lastScrollState = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Auto load more fires only when the footer is shown, a finger drag turns into a
				// fling, the data has at least 20 items, and the last move went up far enough to set
				// overscrolling.
				if (loaded && this.lastScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						&& scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					if (getInnerAdapter() != null && getInnerAdapter().getCount() >= 20) {
						if (overscrolling) {

							if (refreshListener != null) {
								loadMore();
							}
						}
					}
				}
				this.lastScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
	}

	public interface OnPullListener {

		void onRefresh(PullListView self);

		void onLoadMore(PullListView self);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			startY = ev.getY();
			downY = ev.getY();
			dragged = false;
			break;

		case MotionEvent.ACTION_UP:
			// A movement under 30 px is treated as a tap and does not collapse the header.
			if (Math.abs(ev.getY() - downY) < 30) {
				return super.onTouchEvent(ev);
			}
			pullStartY = -1;
			if (isHeaderExpanded()) {
				animating = true;
				// The scroll distance is the part of the header to remove: all of it, or down to
				// the refreshing height when a refresh will start.
				scroller.startScroll(0, 0, 0, readyToRefresh ? headerContentParams.height + restOffset
						: headerContentParams.height, 1000);
				if (readyToRefresh && !refreshing && !loadingMore) {
					triggerRefresh();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			final float currentY = ev.getY();
			int moffset = 0;
			// Pulling only works while the header row is the first visible item and no load more
			// is running.
			if (getFirstVisiblePosition() == 0 && !loadingMore) {
				movingUp = currentY <= lastY;
				lastY = currentY;

				if (getChildAt(0) != null) {
					moffset = getChildAt(0).getHeight();
				}
				if (!isHeaderExpanded() && movingUp && !dragged) {
					return super.onTouchEvent(ev);
				}
				dragged = true;
				if (pullStartY == -1) {
					// The first pulling move sets the origin so that the current header height
					// counts as already pulled; the move becomes a cancel so the list drops its
					// own drag.
					pullStartY = currentY - moffset;
					ev.setAction(MotionEvent.ACTION_CANCEL);
					return super.onTouchEvent(ev);
				}
				final int yDiff = (int) (currentY - pullStartY);
				if (yDiff >= 0 || yDiff - moffset < 0) {
					// The header grows at half the finger distance; for example, 200 px below
					// pullStartY gives height 100 and topMargin restOffset + 100.
					headerContentParams.height = yDiff / 2;
					headerInnerParams.topMargin = restOffset + yDiff / 2;
					// While refreshing, the header cannot be pushed below its refreshing height;
					// otherwise it cannot shrink below zero height.
					if ((refreshing && headerContentParams.height < -restOffset)
							|| (refreshing && headerInnerParams.topMargin < 0)) {
						headerContentParams.height = -restOffset;
						headerInnerParams.topMargin = 0;
					} else if (headerContentParams.height < 0 || headerInnerParams.topMargin < restOffset) {
						headerContentParams.height = 0;
						headerInnerParams.topMargin = restOffset;
					}
					applyHeaderParams();

					// Crossing the threshold in either direction flips the arrow and text only
					// once, since readyToRefresh is checked before it is changed.
					if (headerContentParams.height + restOffset >= 0 && !readyToRefresh && !refreshing) {
						headerArrow.clearAnimation();
						headerArrow.startAnimation(flipUpAnimation);
						readyToRefresh = true;
						headerStatusText.setText(releaseHint);
					}
					if (headerContentParams.height + restOffset < 0 && readyToRefresh && !refreshing) {
						headerArrow.clearAnimation();
						headerArrow.startAnimation(flipDownAnimation);
						readyToRefresh = false;
						headerStatusText.setText(pullHint);
					}
				}
				// Consuming the move keeps the list from scrolling while the header is open.
				if ((!refreshing && headerContentParams.height > 0) || (refreshing && isHeaderExpanded()) || dragged) {
					return true;
				}
			} else if (pullStartY != -1) {
				// The finger left the top of the list mid-pull, so the header snaps shut and the
				// next pull starts fresh.
				pullStartY = -1;
				headerContentParams.height = 0;
				headerInnerParams.topMargin = restOffset;
				applyHeaderParams();
			}
			overscrolling = currentY - startY < 0;
			// Upward travel from the down point greater than a fifteenth of the screen's long side
			// counts; with a long side of 1920 that is more than 128 px.
			overscrolling = startY - currentY > AppConfig.screenLongSide / 15;
			break;
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (animating) {
			if (scroller.computeScrollOffset()) {
				if (isHeaderExpanded()) {
					// Each frame subtracts the scroller's current Y from both header sizes, then
					// clamps them at the refreshing height or at zero.
					headerContentParams.height -= scroller.getCurrY();
					headerInnerParams.topMargin -= scroller.getCurrY();
					if (readyToRefresh) {
						if (headerContentParams.height + restOffset < 0) {
							headerContentParams.height = -restOffset;
							headerInnerParams.topMargin = 0;
						}
					} else if (headerContentParams.height < 0) {
						headerContentParams.height = 0;
						headerInnerParams.topMargin = restOffset;
					}
					applyHeaderParams();
				} else {
					// Once collapsed, animation stops so later frames leave the header alone.
					animating = false;
				}
			}
		}
	}

	private void applyHeaderParams() {
		headerContent.setLayoutParams(headerContentParams);
		headerInner.setLayoutParams(headerInnerParams);
	}

	/**
	 * @return header当前是否展开
	 */
	private boolean isHeaderExpanded() {
		// With readyToRefresh set, the header counts as expanded only above its refreshing height;
		// otherwise it counts as expanded above zero.
		return readyToRefresh ? headerContentParams.height + restOffset > 0 : headerContentParams.height > 0;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A new adapter starts with no footer and resets the loading state.
		this.setFooterVisible(false);
		super.setAdapter(adapter);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Clicks are swallowed while the wrapped adapter is missing, empty or has a null first
		// item.
		if (getInnerAdapter() == null || getInnerAdapter().getCount() == 0
				|| getInnerAdapter().getItem(0) == null) {
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	public ListAdapter getInnerAdapter() {
		return ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
	}

	/**
	 * 获取最后一个item数据
	 * 
	 * @return
	 */
	public Object getLastItem() {
		// Expects at least one item in the wrapped adapter.
		return getInnerAdapter().getItem(getInnerAdapter().getCount() - 1);
	}

	/**
	 * 显示footer（more 按钮和静态文本）
	 * 
	 * @param flag
	 */
	public void setFooterVisible(boolean flag) {
		loadingMore = false;
		// A fling at the end loads more only while the footer offers more.
		loaded = flag;
		setFooterLoading(true);
		try {
			// Removing then re-adding keeps at most one footer; removal failures are only printed.
			removeFooterView(footerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (flag) {
			addFooterView(footerView);
		}
	}

	/**
	 * 结束加载更多，footer恢复为更多状态
	 */
	public void finishLoadMore() {
		loadingMore = false;
		setFooterLoading(true);
	}

	/**
	 * 顶部刷新LOADING进度显示 true 显示进度条，隐藏箭头 false 显示箭头，隐藏进度条
	 * 
	 * @param flag
	 */
	private void setHeaderRefreshing(boolean flag) {
		headerArrow.clearAnimation();
		if (!flag) {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
		} else {
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置footerText显示 true 为更多文本，不显示进度条 false 为正在加载...，显示进度条
	 * 
	 * @param flag
	 */
	private void setFooterLoading(boolean flag) {
		if (flag) {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(moreHint);
		} else {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(loadingHint);
		}
	}

	/**
	 * 完成刷新
	 */
	public void finishRefresh() {
		// A running load more is ended first; a refresh is collapsed only when no load more was
		// running, and nothing happens when neither was running.
		if (loadingMore) {
			loadingMore = false;
			setFooterLoading(true);
		} else if (refreshing) {
			refresh();
		}
	}

	/**
	 * 完成刷新（时间系统当前时间）
	 */
	public void refresh() {
		completeRefresh(null, null, false);
	}

	public void updateData(List<?> items, String pullUpdatetime) {
		completeRefresh(items, pullUpdatetime, false);
	}

	/**
	 * 完成刷新 始终调用这个完成刷新
	 * 
	 * @param items
	 * @param pullUpdatetime
	 * @param shouldNotifyDataSetChanged
	 */
	public void completeRefresh(List<?> items, String pullUpdatetime, boolean shouldNotifyDataSetChanged) {
		if (refreshEnabled) {
			if (pullUpdatetime == null) {
				// A null time becomes the current time, for example "2024-01-31 09:05:00" in
				// yyyy-MM-dd HH:mm:ss.
				pullUpdatetime = dateFormat.format(new Date(System.currentTimeMillis()));
			}
			updatedTime = pullUpdatetime;

			animating = true;
			readyToRefresh = false;
			refreshing = false;

			headerStatusText.setText(pullHint);
			headerUpdatedText.setText(updatedTime);
			setHeaderRefreshing(refreshing);
			// Scrolls by -restOffset so computeScroll closes the header from its refreshing
			// height.
			scroller.startScroll(0, // startX
					0, // startY
					0,// dx
					-restOffset,// dy
					1000);// duration
		}
	}

	private void onLoadData(List<?> items, boolean noReturnAnyItem) {
		setFooterVisible(true);
	}

	public void setUpdatedTime(String pullUpdatetime) {
		updatedTime = pullUpdatetime;
		headerUpdatedText.setText(updatedTime);
	}

	public void setRefreshListener(OnPullListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	private void triggerRefresh() {
		// Without a listener, the refresh finishes at once with an empty updated time.
		if (refreshEnabled) {
			refreshing = true;
			setHeaderRefreshing(refreshing);
			headerStatusText.setText(refreshingHint);
			if (refreshListener != null) {
				refreshListener.onRefresh(this);
			} else {
				completeRefresh(null, "", true);
			}
		}
	}

	final void loadMore() {
		// A load more that is still running is not started again.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		setFooterLoading(false);
		if (refreshListener != null) {
			refreshListener.onLoadMore(this);
		} else {
			// Without a listener, the footer is re-added, which also clears loadingMore and shows
			// "more" again.
			onLoadData(null, true);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
