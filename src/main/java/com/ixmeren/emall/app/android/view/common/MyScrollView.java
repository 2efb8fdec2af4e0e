/*
 * A pull-to-refresh ScrollView. After inflation it inserts a header (arrow, progress bar, tip text
 * and last-updated text) as the first child of its LinearLayout child, hidden by a negative top
 * padding equal to the header's measured height. Once a refresh listener is set, a drag at scroll
 * position 0 drives the states IDLE, PULL and RELEASE, with the header padding following a third
 * of the finger distance. Lifting the finger in RELEASE switches to REFRESHING, pins the header
 * open and calls the listener. The owner must then call onRefreshComplete to hide the header and
 * return to idle.
 */
package com.ixmeren.emall.app.android.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.DateUtil;

import java.util.Date;

public class MyScrollView extends ScrollView {

	// 下拉状态
	private static final int STATE_RELEASE = 0;// 超出边界
	private static final int STATE_PULL = 1;// 下拉刷新
	private static final int STATE_REFRESHING = 2;// 正在刷新
	private static final int STATE_DONE = 3;// 不做操作
	/**
	 * Nothing in this class assigns this state; touch handling skips any state equal to it.
	 */
	private static final int STATE_UNUSED = 4;
	
	/**
	 * Idle shares its value with DONE, so onRefreshComplete setting DONE puts the view back in the
	 * state that touch handling treats as idle.
	 */
	private static final int STATE_IDLE = STATE_DONE;
	
	private Context context;
	
	private LinearLayout contentView;
	private LinearLayout headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView tipsText;
	private TextView lastUpdatedText;
	
	/**
	 * Measured once in initHeader; it is both the hiding offset and the pull distance, divided by
	 * 3, needed to reach RELEASE.
	 */
	private int headerHeight;
	
	private int state;
	
	private boolean pullEnabled;
	/**
	 * Set on entering RELEASE so that dropping back to PULL plays the flip-down animation; cleared
	 * on touch up.
	 */
	private boolean flipped;
	private RefreshListener listener;
	
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	
	/**
	 * Set during a handled move in PULL or RELEASE so that onTouchEvent returns true for that move
	 * instead of letting ScrollView scroll the content.
	 */
	private boolean headerPulled;
	
	/**
	 * True from the first down or move seen at scroll position 0 until touch up; startY is the
	 * y-coordinate that pull distances are measured from.
	 */
	private boolean touchStarted;
	private int startY;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public MyScrollView(Context context) {
		super(context);
		
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		// The first child must be a LinearLayout, since it is cast and the header is added to it
		// in initHeader.
		if (getChildCount() > 0) {	// 获取scrollview的第一个子节点
			contentView = ((LinearLayout) getChildAt(0));
		}
		
		initHeader(context);
		
		super.onFinishInflate();
	}
	
	private void initHeader(Context context) {
		headerView = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.index_head, null));
		
		arrowImage = ((ImageView) headerView.findViewById(R.id.head_arrowImageView));
		progressBar = ((ProgressBar) headerView.findViewById(R.id.head_progressBar));
		tipsText = ((TextView) headerView.findViewById(R.id.head_tipsTextView));
		lastUpdatedText = ((TextView) headerView.findViewById(R.id.head_lastUpdatedTextView));
		
		// The header is not yet laid out, so it is measured by hand to learn its height.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		
		// A top padding of minus its full height pushes the header's content above the visible
		// area.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		
		contentView.addView(headerView, 0);
		
		// Mode 1 is Animation.RELATIVE_TO_SELF, so both rotations pivot on the arrow's center;
		// fillAfter keeps the arrow in its rotated position.
		flipUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
	    flipUpAnimation.setInterpolator(new LinearInterpolator());
	    flipUpAnimation.setDuration(250L);
	    flipUpAnimation.setFillAfter(true);
	    flipDownAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
	    flipDownAnimation.setInterpolator(new LinearInterpolator());
	    flipDownAnimation.setDuration(200L);
	    flipDownAnimation.setFillAfter(true);
		
		state = STATE_IDLE;
		// Pulling stays off until setOnRefreshListener is called.
		pullEnabled = false;
		headerPulled = false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(pullEnabled){
		    switch(ev.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		        // Tracking starts only when the content is scrolled to the top, so ordinary
		        // scrolling does not begin a pull.
		        if((getScrollY() == 0) && (!touchStarted)){
		        	touchStarted = true;
		            startY = (int) ev.getY();
		        }
		        break;
		    case MotionEvent.ACTION_UP:
		        // Lifting in PULL means the pull was too short, so the header snaps back to idle;
		        // lifting in RELEASE starts the refresh and notifies the listener.
		        if((state != STATE_REFRESHING) && (state != STATE_UNUSED)){
		            if(state == STATE_IDLE){
		            }
		            if(state == STATE_PULL){
		                state = STATE_IDLE;
		                this.updateHeader();
		            }
		            if(state == STATE_RELEASE) {
		                state = STATE_REFRESHING;
		                this.updateHeader();
		                this.notifyRefresh();
		            }
		        }
		        touchStarted = false;
		        flipped = false;
		        break;
		    case MotionEvent.ACTION_MOVE:
		        // The pull distance is curY - startY, and the header moves by a third of it.
		        int curY = (int) ev.getY();
		
		        // A drag that reaches the top partway through starts tracking from that point.
		        if((!touchStarted) && (this.getScrollY() == 0)){
		            touchStarted = true;
		            startY = curY;
		        }
		
		        if((state != STATE_REFRESHING) && touchStarted && (state != STATE_UNUSED)){
		        	// Example with headerHeight 150: a distance of 300 gives 100, below 150, so
		        	// the state stays PULL with padding -50; a distance of 450 gives 150 and
		        	// switches to RELEASE with padding 0; a distance of 600 leaves padding at 50.
		        	if(state == STATE_RELEASE){ // 拉起
		        		headerPulled = true;
		    			if(((curY - startY)/3) < headerHeight && (curY - startY) > 0){
		    				state = STATE_PULL;
		                    this.updateHeader();
		                }else if((curY - startY) <= 0){
		                	state = STATE_IDLE;
		                    this.updateHeader();
		                }
		            }
		        	if(state == STATE_PULL){ // 下拉刷新
		        		headerPulled = true;
		                if(((curY - startY)/3) >= headerHeight){
		                	state = STATE_RELEASE;
		                    flipped = true;
		                    this.updateHeader();
		                }else if((curY - startY) <= 0){
		                	state = STATE_IDLE;
		                    this.updateHeader();
		                }
		            }
		            // Any downward distance from idle enters PULL; the PULL padding update below
		            // then applies in the same event.
		            if (state == STATE_IDLE) {
		                if ((curY - startY) > 0) {
		                	state = STATE_PULL;
		                    this.updateHeader();
		                }
		            }
		            if(state == STATE_PULL){
		            	// Padding is -headerHeight + distance/3, so the header reveals gradually
		            	// as the finger moves.
		            	headerView.setPadding(0, (-1 * headerHeight) + ((curY - startY)/3), 0, 0);
		            }
		            if(state == STATE_RELEASE){
		            	// The same formula as for PULL, so the header can overshoot with positive
		            	// padding past the release point.
		            	headerView.setPadding(0, ((curY - startY)/3) - headerHeight, 0, 0);
		            }	 
		            // Consuming the move keeps the ScrollView from scrolling while the header is
		            // being dragged.
		            if(headerPulled){
		            	headerPulled = false;
		            	return true;
		            }
		        }
		        break;
		    }
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Syncs the header widgets to the current state; every state change in this class is followed
	 * by this call.
	 */
	private void updateHeader() {
		switch (state) {
		case STATE_RELEASE:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipsText.setText("松开刷新");

			break;
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 是由STATE_RELEASE状态转变来的
			if (flipped) {
				// flipped means the arrow was turned up in RELEASE, so it is rotated back down
				// before showing the pull tip.
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipsText.setText("下拉刷新");
			} else {
				tipsText.setText("下拉刷新");
			}
			break;

		case STATE_REFRESHING:
			// A padding of 0 keeps the whole header visible for the length of the refresh.
			headerView.setPadding(0, 0, 0, 0);

			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新...");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case STATE_DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);

			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			// The arrow image is reset here because REFRESHING hid the arrow and cleared its
			// rotation.
			arrowImage.setImageResource(R.drawable.pull_arrow);
			tipsText.setText("下拉刷新");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Measures a view that is not yet attached: width uses an unconstrained parent spec, and
	 * height is exact if the layout params give a positive height, otherwise unspecified so the
	 * view takes its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int height;
		if (lpHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}
	
	/**
	 * Setting the listener also enables pulling; passing null still enables it, but notifyRefresh
	 * then calls nothing.
	 */
	public void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
		pullEnabled = true;
	}
	
	/**
	 * Stamps the last-updated text with the current time, returns to the idle state with the
	 * header hidden, and scrolls back to the top.
	 */
	public void onRefreshComplete() {
		state = STATE_DONE;

		String refreshTime = context.getResources().getString(R.string._last_refresh_time) 
				+ DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		lastUpdatedText.setText(refreshTime);

		updateHeader();
		invalidate();
		scrollTo(0, 0);
	}
	
	private void notifyRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}
	
	/**
	 * 刷新接口
	 */
	public interface RefreshListener {
		// 刷新
		void onRefresh();
	}

}
