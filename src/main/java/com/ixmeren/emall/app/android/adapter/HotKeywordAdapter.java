/*
 * Fills a list of hot search keywords as plain text rows. When the constructor flag is set, the
 * first three positions are coloured red and all later rows gray. With the flag off, every row is
 * gray.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

import java.util.List;

public class HotKeywordAdapter extends ArrayAdapter<String> {

	private int layoutRes;
	private boolean highlightTopThree;

	public HotKeywordAdapter(Context context, int resource, List<String> objects, boolean highlightTopThree) {
		super(context, resource, objects);

		layoutRes = resource;
		this.highlightTopThree = highlightTopThree;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 依据指定的位置获取数据
		String keyword = getItem(position);

		if (convertView == null) {
			// 实现从布局xml到View对象的转换
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.searching_hotkey_item_tv);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.textView.setText(keyword);
		// Both colours are set explicitly, because a recycled view from a top-three row would
		// otherwise keep its red at a lower position; e.g. position 2 is red and position 3 is
		// gray.
		if (highlightTopThree && position < 3) {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.searching_hotword_red));
		} else {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.searching_hotword_gray));
		}

		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}

}
