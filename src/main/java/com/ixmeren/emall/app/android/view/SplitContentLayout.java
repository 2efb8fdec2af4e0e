/*
 * Splits a RelativeLayout into a bottom area pinned to the parent's bottom and a content area that
 * starts at the top and ends above the bottom area. Both areas are public LinearLayouts for
 * callers to fill, and both wrap their content in height.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SplitContentLayout extends RelativeLayout {

	private final static int TOP_CONTENT_ID = 10003, BOTTOM_AREA_ID = 10005;
	
	public LinearLayout contentArea, bottomArea;
	private RelativeLayout.LayoutParams contentParams, bottomParams;

	public SplitContentLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		contentArea = new LinearLayout(getContext());
		contentArea.setId(TOP_CONTENT_ID);
	    bottomArea = new LinearLayout(getContext());
	    bottomArea.setId(BOTTOM_AREA_ID);
	    contentParams = new RelativeLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The ABOVE rule references bottomArea by id, so the id has to be set before this rule is
		// added.
		contentParams.addRule(RelativeLayout.ABOVE, bottomArea.getId());
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bottomParams = new RelativeLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(bottomArea, bottomParams);
		addView(contentArea, contentParams);
	}
		
	
}
