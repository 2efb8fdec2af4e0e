/*
 * Places two horizontal LinearLayout panes in a RelativeLayout: a right pane pinned to the right
 * edge and vertically centred, and a left pane that runs from the left edge up to the right pane.
 * Callers such as NoticeBar fill the public panes directly.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TwoSideLayout extends RelativeLayout {
    private static final int rightPaneId = 10002;
    private static final int leftPaneId = 10000;
    public LinearLayout leftPane;
    public LinearLayout rightPane;
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;

    public TwoSideLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        initPanes();
    }

    private void initPanes() {
        this.leftPane = new LinearLayout(getContext());
        this.leftPane.setId(leftPaneId);
        this.rightPane = new LinearLayout(getContext());
        this.rightPane.setId(rightPaneId);
        this.leftParams = new RelativeLayout.LayoutParams(-2, -2);
        this.leftParams.addRule(9);
        // Rule 0 is LEFT_OF and needs the right pane's fixed id; it keeps long left content from
        // running under the right pane, with a 5 px gap.
        this.leftParams.addRule(0, this.rightPane.getId());
        this.leftParams.setMargins(0, 0, 5, 0);
        addView(this.leftPane, this.leftParams);
        this.rightParams = new RelativeLayout.LayoutParams(-2, -2);
        this.rightParams.addRule(11);
        this.rightParams.addRule(15);
        addView(this.rightPane, this.rightParams);
    }
}
