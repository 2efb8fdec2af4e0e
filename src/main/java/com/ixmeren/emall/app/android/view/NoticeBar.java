/*
 * Builds a one-line notice row: an icon and title on the left, and a notice badge plus an arrow on
 * the right, placed through nested TwoSideLayout panes. The constructor sizes the padding and
 * builds the content once; after that setNotice changes the badge, and the public label can be
 * edited directly.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CacheUtil;

public class NoticeBar extends TwoSideLayout {
    public TextView label;
    private int padding;
    private Context context;
    private TextView notice;
    private ImageView arrow;
    private ImageView icon;

    public NoticeBar(Context context, String title) {
		super(context);
		this.context = context;
		// Padding is a fiftieth of the screen width, e.g. 14 px on a 720 px screen, and is used
		// both around the row and on either side of the icon.
		this.padding = CacheUtil.getScreenWidth(context) / 50;
        buildContent(title);
	}

	private void buildContent(CharSequence content) {
        // The content goes into a second TwoSideLayout added as a child, not into this view's own
        // panes.
        TwoSideLayout layout = new TwoSideLayout(this.context);
        layout.setPadding(padding, padding, padding, padding);
        LayoutParams params_bar = new RelativeLayout.LayoutParams(-2, -2);
        params_bar.addRule(15);

        this.icon = new ImageView(getContext());
        this.icon.setId(1);
        this.icon.setPadding(this.padding, 1, this.padding, 1);
        this.icon.setImageResource(R.drawable.icon);
        this.label = new TextView(this.context);
        this.label.setText(content);
        this.label.setGravity(Gravity.CENTER_VERTICAL);
        this.label.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium_Inverse);
        // Caps the icon height at the label's text size times the display density; it runs after
        // the text appearance is applied, so the final text size is used.
        this.icon.setMaxHeight((int) (this.label.getPaint().getTextSize() * this.label.getPaint().density));
        this.arrow = new ImageView(this.context);
        this.arrow.setBackgroundResource(R.drawable.rightpoint);
        this.notice = new TextView(this.context);
        this.notice.setBackgroundResource(R.drawable.bg_notice);
        // INVISIBLE rather than GONE keeps the badge's space in the right panel, so the arrow does
        // not shift when a notice appears.
        this.notice.setVisibility(View.INVISIBLE);
        LinearLayout leftPanel = new LinearLayout(this.context);
        leftPanel.setOrientation(LinearLayout.HORIZONTAL);
        leftPanel.setGravity(Gravity.CENTER_VERTICAL);
        leftPanel.addView(this.icon);
        leftPanel.addView(this.label);
        LinearLayout rightPanel = new LinearLayout(this.context);
        rightPanel.setOrientation(LinearLayout.HORIZONTAL);
        rightPanel.setGravity(Gravity.CENTER_VERTICAL);
        rightPanel.addView(this.notice);
        rightPanel.addView(this.arrow);
        layout.leftPane.addView(leftPanel);
        layout.rightPane.setGravity(Gravity.CENTER_VERTICAL);
        layout.rightPane.addView(rightPanel, TitleBarView.WRAP_FILL_PARAMS);
        addView(layout);
    }

	public void setNotice(String noticeString) {
        // Null, empty or whitespace-only text hides the badge and leaves its previous text in
        // place.
        if (noticeString == null || noticeString.trim().length() <= 0) {
            this.notice.setVisibility(View.INVISIBLE);
            return;
        }
        this.notice.setText(noticeString);
        this.notice.setVisibility(View.VISIBLE);
    }
}
