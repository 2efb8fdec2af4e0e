/*
 * Expands or collapses a filter group's options table when its header row is tapped, and swaps the
 * arrow image to match.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.filter.SearchFilterView.FilterGroupView;

class GroupHeaderClickListener implements View.OnClickListener
{
	final FilterGroupView group;
	GroupHeaderClickListener(FilterGroupView groupView) {
		this.group = groupView;
	}
	@Override
	public void onClick(View v) {
		if (group.optionsTable.getVisibility() == View.GONE) {
			group.optionsTable.setVisibility(View.VISIBLE);
			// If the turned bitmap could not be made, the arrow keeps its current image on expand.
			// On collapse the drawable resource is the fallback.
			if(group.owner.flippedBitmap!=null) {
				group.arrowIcon.setImageBitmap(group.owner.flippedBitmap);
			}
		} else {
			group.optionsTable.setVisibility(View.GONE);
			if(group.owner.pointBitmap!=null) {
            	group.arrowIcon.setImageBitmap(group.owner.pointBitmap);
            }else {
            	group.arrowIcon.setImageResource(R.drawable.rightpoint);
            }
		}
	}
}
