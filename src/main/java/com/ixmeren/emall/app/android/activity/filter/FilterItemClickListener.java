/*
 * Handles taps on FilterActivity's filter list. It reads the group index of the tapped FilterItem
 * and opens SubFilterAcitivity. The activity's current keyword and that index go in the "keyword"
 * and "groupIndex" extras, the keys SubFilterAcitivity reads in onCreate.
 */
package com.ixmeren.emall.app.android.activity.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.vo.FilterItem;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

	final FilterActivity activity;

	FilterItemClickListener(FilterActivity sortItemActivity) {
		this.activity = sortItemActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The adapter behind the list must hold FilterItem objects for this cast to succeed.
		FilterItem item = (FilterItem) parent.getItemAtPosition(position);
		int subFilterGroupIndex = item.getGroupIndex();
		Intent in = new Intent(activity, SubFilterAcitivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword", activity.keyword);
		bundle.putInt("groupIndex", subFilterGroupIndex);		
		in.putExtras(bundle);		
		activity.startActivity(in);
	}
}
