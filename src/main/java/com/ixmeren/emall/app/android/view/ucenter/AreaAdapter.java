/*
 * Builds the rows of the area list for AddressEditLayout, one per entry in its zones list. Each
 * row is made in code with a TwoSideLayout: the zone name on the left and an arrow image on the
 * right. A ViewHolder is kept in the row's tag so recycled rows skip the lookup.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.AddressZoneResult;
import com.ixmeren.emall.app.android.view.TwoSideLayout;

class AreaAdapter extends BaseAdapter {
	final AddressEditLayout parentView;

	AreaAdapter(final AddressEditLayout parentView) {
		this.parentView = parentView;
	}

	 @Override
	 public int getCount() {
	  return parentView.zones.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  // Returns the position, not the zone; callers index parentView.zones themselves.
	  return position;
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @Override
	 public View getView(final int position, View convertView,
	   final ViewGroup parent) {
	  final AddressZoneResult zone = parentView.zones.get(position);
	  ViewHolder holder;
	  // Only fresh rows are built here. A recycled convertView already carries its ViewHolder in
	  // its tag, which is set again at the end of every bind.
	  if (convertView == null) {
	   holder = new ViewHolder();
	   LinearLayout line = new LinearLayout(parentView.context);
	   line.setOrientation(LinearLayout.HORIZONTAL);
	   line.setGravity(Gravity.CENTER_VERTICAL);
	   line.setPadding(10, 10, 10, 10);
	   line.setBackgroundResource(R.drawable.corner_white);
	   holder.label = new TextView(parentView.context);
	   holder.arrow = new ImageView(parentView.context);
	   holder.label.setTextAppearance(parentView.context,
		     android.R.style.TextAppearance_Medium_Inverse);
	   holder.arrow.setBackgroundResource(R.drawable.rightpoint);
	   // Hidden by default; the level check below decides visibility on every bind, since recycled
	   // rows may come from another level.
	   holder.arrow.setVisibility(View.GONE);
	   TwoSideLayout sideLayout = new TwoSideLayout(parentView.context);
	   
	   sideLayout.leftPane.addView(holder.label);
	   sideLayout.rightPane.addView(holder.arrow);
	   line.addView(sideLayout);
	   convertView = line;
	  } else {
	   holder = (ViewHolder) convertView.getTag();
	  }
	  // COD-enabled areas are marked with an asterisk
	  holder.label.setText(((1 == zone.getIsCOD()) ? "*" : "  ") + zone.getAreaName());
	  // The arrow shows while level is below 4 and is hidden from 4 up; the level is read at bind
	  // time, so changing it needs a notifyDataSetChanged.
	  if (parentView.level <4) {
	   holder.arrow.setVisibility(View.VISIBLE);
	  } else {
	   holder.arrow.setVisibility(View.GONE);
	  }
	  convertView.setTag(holder);
	  return convertView;
	 }
	class ViewHolder {
		public TextView label;
		public ImageView arrow;
	}
}
