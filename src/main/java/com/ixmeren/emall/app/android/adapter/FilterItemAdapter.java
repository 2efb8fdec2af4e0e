/*
 * Fills a list of filter entries, each row showing the filter's title and its current selection
 * text. New rows are inflated from the given layout, and their views are stored in a ViewHolder
 * tag. Recycled rows reuse those views and only have their text reset.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.vo.FilterItem;

import java.util.List;

public class FilterItemAdapter extends ArrayAdapter<FilterItem> {
	
	private int layoutRes;

	public FilterItemAdapter(Context context, int resource, List<FilterItem> objects) {
		super(context, resource, objects);
		layoutRes = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItem item = getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.filter_item_tv_title);
			holder.selectedView = (TextView) convertView.findViewById(R.id.filter_item_tv_selected);
			// The arrow image is kept in the holder, but getView never changes it, so it shows
			// whatever the layout defines.
			holder.arrowView = (ImageView) convertView.findViewById(R.id.filter_item_iv_rihgt);
			convertView.setTag(holder);
		}

		// This works for new and recycled rows alike, because every inflated row gets its holder
		// tag before this point.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.titleView.setText(item.getTitle());
		holder.selectedView.setText(item.getSelectStr());

		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView selectedView;
		ImageView arrowView;
	}

}
