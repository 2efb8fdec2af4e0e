/*
 * A list footer that inflates fall_listview_footer and keeps handles to its content view, progress
 * bar and hint text. setState shows a hint for the "more" and "empty" states and nothing for the
 * others. showHint and showProgress swap between the two views. hide, show and setVisibleHeight
 * resize the content through its layout params.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

public class FallWaterFlowFooter extends LinearLayout {

    private Context context;
    private View contentView;
    private View progressBarView;
    private TextView hintView;

    public final static int STATE_MORE = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_IDLE = 2;
    public final static int STATE_ERROR = 3;
    public final static int STATE_EMPTY = 4;

    public FallWaterFlowFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FallWaterFlowFooter(Context context) {
        super(context);
        init(context);
    }

    public void setState(int state) {
        // Both views are hidden first, so LOADING, IDLE and ERROR leave neither visible.
        hintView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        if (state == STATE_MORE) {
            hintView.setVisibility(View.VISIBLE);
            // The hint reads "view more"; the empty state below reads "no products yet".
            hintView.setText("查看更多");
        } else if (state == STATE_EMPTY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("暂无商品");
        }

    }

    /**
     * Despite the name, this sets the content's bottom margin, not its height. Negative values are
     * ignored.
     */
    public void setVisibleHeight(int height) {
        if (height >= 0) {
            // The cast requires the content's parent in the inflated layout to be a LinearLayout.
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.bottomMargin = height;
            contentView.setLayoutParams(lp);
        }
    }

    /**
     * Reports the bottom margin set by setVisibleHeight, not a measured height.
     */
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 顯示提示文字
     */
    public void showHint() {
        hintView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
    }

    /**
     * 顯示進度條
     */
    public void showProgress() {
        hintView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.VISIBLE);
    }

    /**
     * 隱藏footer
     */
    public void hide() {
        // Height 0 keeps the footer attached but takes no space; show restores
        // wrap_content.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * 顯示footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no root, so the root's XML layout params are dropped; lines below give it
        // match_parent by wrap_content instead.
        LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fall_listview_footer, null);
        addView(container);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);

        // Looked up inside the inflated container. Each handle is null if its id is missing from
        // the layout.
        contentView = container.findViewById(R.id.fall_listview_footer_content);
        progressBarView = container.findViewById(R.id.fall_listview_footer_progressbar);
        hintView = (TextView) container.findViewById(R.id.fall_listview_footer_hint_textview);
    }


}
