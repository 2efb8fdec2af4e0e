/*
 * A pull-to-refresh header with an arrow, a progress bar and a hint. The inflated container starts
 * at zero height and grows through setVisibleHeight as the user pulls. setState moves between
 * pull, release and loading. It rotates the arrow with a pair of 180-degree animations, or swaps
 * the arrow for the progress bar, and sets the matching hint text. The state starts as STATE_PULL,
 * with the hint text coming from the layout until the first change.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

public class FallWaterFlowHeader extends LinearLayout {

    public final static int STATE_PULL = 0;
    public final static int STATE_RELEASE = 1;
    public final static int STATE_LOADING = 2;

    private int state = STATE_PULL;
    private LinearLayout container;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private TextView hintView;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private final int rotateDuration = 180;

    public FallWaterFlowHeader(Context context) {
        super(context);
        init(context);
    }

    public FallWaterFlowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        //容器
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fall_listview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        // The lookups run on this view after addView, so they find the views inside the container.
        arrowView = (ImageView) findViewById(R.id.fall_listview_header_arrow);
        hintView = (TextView) findViewById(R.id.fall_listview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.fall_listview_header_progressbar);


        // Turns the arrow from 0 to -180 degrees about its centre in 180 ms. fillAfter keeps it
        // flipped after the animation ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);

    }


    public void setState(int state) {
        // Returning for a repeated state stops a repeated drag update from restarting the arrow
        // animation.
        if (state == this.state)
            return;

        if (state == STATE_LOADING) {
            // The animation is cleared before hiding the arrow, because fillAfter would otherwise
            // keep it flipped when it reappears.
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
        case STATE_PULL:
            // Coming back from release plays the reverse rotation. Coming back from loading only
            // drops any leftover rotation.
            if (this.state == STATE_RELEASE) {
                arrowView.startAnimation(rotateDownAnimation);
            }
            if (this.state == STATE_LOADING) {
                arrowView.clearAnimation();
            }
            hintView.setText(R.string._pull_to_refresh_label);
            break;
        case STATE_LOADING:
            hintView.setText(R.string.listview_header_hint_loading);
            break;
        case STATE_RELEASE:
            // Example: pull to release flips the arrow up and shows the "ready" hint. Release to
            // loading then hides the arrow and shows the progress bar.
            if (this.state != STATE_RELEASE) {
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnimation);
                hintView.setText(R.string.listview_header_hint_ready);
            }
            break;
        }

        this.state = state;
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, which fully collapses the header.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }


    /**
     * Returns the laid-out height, so it trails setVisibleHeight until the next layout pass.
     */
    public int getVisibleHeight() {
        return container.getHeight();
    }


}
