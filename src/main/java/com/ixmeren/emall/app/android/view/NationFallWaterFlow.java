/*
 * Extends MultiColumnListView with a pull-down header and a pull-up footer that stretch as the
 * user drags and spring back when the finger lifts. onTouchEvent turns vertical drag deltas into
 * visible-height changes through moveHeader and moveFooter. On release it decides whether to start
 * a refresh or a load-more, then calls springBackHeader or springBackFooter. Those start the
 * shared Scroller, and computeScroll feeds its current value into whichever view scrollTarget
 * names. The refreshing and footerLoading flags hold the header and footer in their loading states
 * until onRefreshComplete or setFooterState clears them.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.pla.MultiColumnListView;
import com.ixmeren.emall.app.android.view.pla.PLA_AbsListView;

public class NationFallWaterFlow extends MultiColumnListView implements PLA_AbsListView.c{	
	private static final int SCROLL_HEADER = 0;	
	private static final int SCROLL_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/**
	 * Footer visible height in pixels that must be exceeded on release to start load-more;
	 * moveFooter also switches the footer to state 1 above it.
	 */
	private static final int FOOTER_TRIGGER = 50;
	private static final float DRAG_RATIO = 1.8F;
	/**
	 * Raw Y of the previous touch event; -1 marks that no gesture is in progress, so the next
	 * event seeds it instead of producing a delta.
	 */
	private float lastTouchY = -1.0F;
	/**
	 * Selects which view computeScroll animates, SCROLL_HEADER or SCROLL_FOOTER; it is set just
	 * before each startScroll.
	 */
	private int scrollTarget;
	private int totalItemCount;//列表总的item个数
	
	private Scroller scroller;
	private PLA_AbsListView.c scrollListener;//滑动监听
	private OnRefreshListener refreshListener;//刷新、加载更多的监听
	private OnHeaderStateListener headerStateListener;
	private FallWaterFlowHeader headerView;	
	private TextView headerTime;
	RelativeLayout headerContent;
	/**
	 * Header visible height that a drag must exceed to trigger a refresh; while refreshing,
	 * springBackHeader settles the header at this height.
	 */
	int headerTriggerHeight;
	private FallWaterFlowFooter footerView;	

	/**
	 * 是否支持HEADER，包括刷新以及滑动效果
	 */
	private boolean headerEnabled = true;
	/**
	 * 是否支持FOOTER，包括加载更多以及滑动效果
	 */
	private boolean footerEnabled;
	private boolean refreshing = false;
	private boolean footerLoading;
	private boolean footerAdded = false;
	
	public NationFallWaterFlow(Context context) {
		super(context);
		initView(context);
	}

	public NationFallWaterFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NationFallWaterFlow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.a(this);		
		headerView = new FallWaterFlowHeader(context);	
		headerContent= (RelativeLayout) headerView.findViewById(R.id.fall_listview_header_content);
		headerTime=(TextView) headerView.findViewById(R.id.fall_listview_header_time);
		d(headerView);//如果添加view使用这个方法
		footerView = new FallWaterFlowFooter(context);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new FlowLayoutListener(this));
	}
	
	@Override
	public void a(ListAdapter adapter) {		
		// footerAdded ensures the footer is passed to g only once, however many times an adapter
		// is set.
		if (!footerAdded) {
			footerAdded = true;
			g(footerView);//如果添加view使用这个方法
		}
		super.a(adapter);		
	}
	
	public void setAdapter(ListAdapter adapter) {
		a(adapter);
	}
	
	public void scrollToPosition(int position) {
		p(position);
	}
	
	/**
	 * Only the header content is hidden; moveHeader still changes the header's height while
	 * disabled, but it no longer changes the header's state.
	 */
	public void setHeaderEnabled(boolean enabled) {
		this.headerEnabled = enabled;
		if (!headerEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		}else{
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setFooterEnabled(boolean enabled) {
		this.footerEnabled = enabled;
		if (!footerEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress, returns the footer to state 0, and routes
			// footer clicks through FlowClickListener.
			footerLoading = false;
			footerView.show();
			footerView.setState(0);			
			footerView.setOnClickListener(new FlowClickListener(this));
		}
	}
	
	/**
	 * Ends both kinds of load: refreshing is cleared first, so springBackHeader closes the header
	 * to zero height, and a loading footer returns to STATE_MORE.
	 */
	public void onRefreshComplete() {
		if(refreshing){
			refreshing = false;
			springBackHeader();
		}		
		if (footerLoading) {
			setFooterState(FallWaterFlowFooter.STATE_MORE);
		}

	}
	
	public void onLoadFailed() {
		onRefreshComplete();
	}
	
	/**
	 * Clears footerLoading for every state, but states 1 and 2 are never applied to the footer
	 * view; for example, setFooterState(2) only ends the loading flag.
	 */
	public void setFooterState(int state) {
		if (footerLoading) {
			footerLoading = false;			
		}
		if (state != 1 && state != 2) {
			footerView.setState(state);
		}
	}
	
	public void setHeaderTime(String time){
		headerTime.setText(time);
	}
	
	private void notifyScrollListener() {
		if (scrollListener instanceof OnListScrollListener) {
			((OnListScrollListener) scrollListener).onListScrolled(this);
		}
	}
	
	/**
	 * Adds the drag distance to the header height. When the header is enabled and not refreshing,
	 * it shows state 1 above headerTriggerHeight and state 0 otherwise, so a refreshing header
	 * keeps state 2.
	 */
	private void moveHeader(float distance) {		
		headerView.setVisibleHeight((int) distance + headerView.getVisibleHeight());
		if(headerEnabled && !refreshing){				
			if (headerView.getVisibleHeight() > headerTriggerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}		
		}
		p(0);
	}
	
	private void springBackHeader() {		
		int top = headerView.getVisibleHeight();
		// Nothing is animated when the header is already closed, or when a refreshing header is
		// already at or below the trigger height.
		if (top == 0|| refreshing && top <= headerTriggerHeight) {
			return;
		}
		// A refreshing header above the trigger settles at headerTriggerHeight, and otherwise the
		// header closes; for example, top 200, trigger 120 and refreshing give a scroll of -80
		// over 400 ms.
		int target = refreshing && top > headerTriggerHeight ? headerTriggerHeight : 0;
		scrollTarget = SCROLL_HEADER;
		scroller.startScroll(0, top, 0, target - top, SCROLL_DURATION);
		invalidate();
	}
	
	/**
	 * Unlike moveHeader, this computes the new height first and judges the state against it before
	 * applying it; a loading footer keeps its state.
	 */
	private void moveFooter(float distance) {		
		int height = footerView.getVisibleHeight() + (int) distance;
		if (footerEnabled && !footerLoading) {
			if (height > FOOTER_TRIGGER) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setVisibleHeight(height);
	}

	private void springBackFooter() {		
		int height = footerView.getVisibleHeight();
		if (height <= 0) {
			return;
		}
		scrollTarget = SCROLL_FOOTER;
		// The footer always springs fully closed, from its current height down to zero.
		scroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
		invalidate();
	}
	
	final void startLoadMore()
    {
        // footerLoading is set first, so later drags cannot overwrite the loading state while onLoadMore
        // runs.
        footerLoading = true;
        footerView.setState(FallWaterFlowFooter.STATE_LOADING);
        footerView.showProgress();
        if (refreshListener != null)
        {
            refreshListener.onLoadMore();
        }
    }
	
	/**
	 * Scroll listeners of this subtype are also told of each header drag and each animation frame
	 * through onListScrolled.
	 */
	public interface OnListScrollListener extends PLA_AbsListView.c{
		void onListScrolled(View listView);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    // Seeds the reference point when no down event was seen for this gesture, so the first
	    // move yields a zero delta.
	    if (lastTouchY == -1.0F)         
	        lastTouchY = ev.getRawY();
	    switch (ev.getAction()) {
	    case 0:
	        lastTouchY = ev.getRawY();
	        break;
	    // 2 is ACTION_MOVE. The delta, damped by 1.8, goes to the header when L() is 0 and the
	    // header is open or the drag is downward. Otherwise it goes to the footer when M() equals
	    // the last index and the footer is open or the drag is upward. For example, a 90 px pull
	    // adds 50 px.
	    case 2:
	        float f = ev.getRawY() - lastTouchY;
	        lastTouchY = ev.getRawY();
	        if (L() == 0 && (headerView.getVisibleHeight() > 0 || f > 0.0F))        
	        {
	            moveHeader(f / 1.8F);
	            notifyScrollListener();
	        }
	        else if (M() == totalItemCount - 1 && (footerView.getVisibleHeight() > 0 || f < 0.0F))
	        	moveFooter((-f) / 1.8F);
	        break;
	    // Any other action, including up and cancel, ends the gesture. A header pulled past the
	    // trigger starts a refresh, and a footer past FOOTER_TRIGGER starts load-more unless one
	    // is running; the open view then springs back.
	    default:
	        lastTouchY = -1F;
	        if (L() == 0)
	        {
	            if (headerEnabled && headerView.getVisibleHeight() > headerTriggerHeight)
	            {
	                refreshing = true;
	                headerView.setState(2);	                
	                if (refreshListener != null)
	                    refreshListener.onRefresh();
	            }
	            springBackHeader();
	        }
	        else if (M() == totalItemCount - 1)
	        {
	            if (footerEnabled && !footerLoading && footerView.getVisibleHeight() > FOOTER_TRIGGER)
	                startLoadMore();
	            springBackFooter();
	        }
	        break;
	    }
	    // The event always reaches the base list too, so normal scrolling proceeds alongside the
	    // stretch.
	    return super.onTouchEvent(ev);		
	}
	
	@Override
	public void computeScroll()
	{
	    // Each frame copies the scroller's current Y into the height of the view chosen by
	    // scrollTarget and requests another frame until the animation ends.
	    if (scroller.computeScrollOffset())
	    {
	        if (scrollTarget == SCROLL_HEADER)        
	            headerView.setVisibleHeight(scroller.getCurrY());
	        else
	            footerView.setVisibleHeight(scroller.getCurrY());        
	        postInvalidate();
	        notifyScrollListener();
	    }
	    super.computeScroll();
	}	
	
	public static interface OnRefreshListener
    {
        void onRefresh();
        void onLoadMore();
    }
	
	public void setOnRefreshListener(OnRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }
	
	@Override
	public void a(PLA_AbsListView listView, int scrollState) {
		if((listView.getChildCount()) > 0 && headerStateListener != null){			
			// A first child more than 15 px above the top reports GONE and one exactly at 0
			// reports VISIBLE; offsets from -15 to -1 report nothing.
			if(listView.getChildAt(0).getTop() < -15){				 
				headerStateListener.onStateChanged(View.GONE);
				//头部隐藏
			}else if(listView.getChildAt(0).getTop() ==0){				
				headerStateListener.onStateChanged(View.VISIBLE);
				//显示头部
			}
		}	
		if (scrollListener != null) {
			scrollListener.a(listView, scrollState);
		}	 
	}

	@Override
	public void a(PLA_AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached for onTouchEvent, which treats M() equal to totalItemCount - 1 as the end of the
		// list.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.a(listView, firstVisibleItem, visibleItemCount, totalItemCount);
		}	
	}
	
	public void setOnHeaderStateListener(OnHeaderStateListener onheader){				
		headerStateListener = onheader;
	}
	
	public interface OnHeaderStateListener {			
		public void onStateChanged(int state);
		
	}
	
}
