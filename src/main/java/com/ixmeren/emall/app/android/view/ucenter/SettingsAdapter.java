/*
 * Builds the settings list rows in code rather than from XML and fills them from
 * SettingsView.settingItems. Each row is an outer LinearLayout that wraps a TwoSideLayout. Its
 * left pane holds an icon next to a vertical title and subtitle, and its right pane holds a
 * horizontal strip with a value text, an arrow and a checkbox. The child views are kept in a
 * ViewHolder stored as the row's tag, so recycled rows skip the build step and only get their
 * content and visibility reset. Which controls are visible depends on the item's title.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;

class SettingsAdapter extends BaseAdapter {

    	SettingsAdapter(SettingsView owner) {
    		this.owner = owner;
    	}
    	
		final SettingsView owner;
		
		@Override
		public int getCount() {
			return owner.settingItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The position is used directly as an index into settingItems, so getCount and this
			// lookup stay in step only while that list is not changed during layout.
			SettingsView.SettingItem item = owner.settingItems.get(position);
			ViewHolder viewHolder;
			// A new row is built only when there is no view to recycle. The holder is attached
			// with setTag at the end, so the else branch can fetch it back.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				TwoSideLayout layout = new TwoSideLayout(owner.context);
				layout.setPadding(TitleBarView.PADDING_HORIZONTAL, TitleBarView.PADDING_VERTICAL,
						TitleBarView.PADDING_HORIZONTAL, TitleBarView.PADDING_VERTICAL);
				layout.setBackgroundResource(R.drawable.corner_white);
				
				// center pane
				LinearLayout leftPane = new LinearLayout(owner.context);
				leftPane.setOrientation(LinearLayout.VERTICAL);
				leftPane.setPadding(TitleBarView.PADDING_HORIZONTAL, 0, 0, 0);

				viewHolder.icon = new ImageView(owner.context);
				viewHolder.title = new TextView(owner.context);
				viewHolder.subtitle = new TextView(owner.context);
				viewHolder.value = new TextView(owner.context);
				viewHolder.checkBox = new CheckBox(owner.context);
				viewHolder.checkBox.setButtonDrawable(R.drawable.btn_check_round);
				// Scales a 90-unit minimum width by screen density relative to 1.5. For example,
				// density 3.0 gives 90 × 3.0 / 1.5 = 180 px, and density 1.5 gives 90 px.
				viewHolder.checkBox.setMinimumWidth((int) (90.0F * viewHolder.checkBox.getPaint().density / 1.5));
				viewHolder.title.setTextAppearance(owner.context,
						android.R.style.TextAppearance_Medium_Inverse);
				leftPane.addView(viewHolder.title);
				leftPane.addView(viewHolder.subtitle);
				viewHolder.title.setTextColor(owner.getResources().getColor(R.color.text_title_color));
				viewHolder.subtitle.setTextColor(owner.getResources().getColor(R.color.tab_gray));
				viewHolder.value = new TextView(owner.context);
				viewHolder.value.setTextColor(owner.getResources().getColor(R.color.tab_gray));
				viewHolder.value.setGravity(Gravity.CENTER);
				viewHolder.value.setLayoutParams(TitleBarView.WRAP_FILL_PARAMS);
				// right arrow pane
				viewHolder.arrow = new ImageView(owner.context);
				viewHolder.arrow.setImageResource(R.drawable.rightpoint);

				// This cast works only if TwoSideLayout has already placed its left pane in a
				// RelativeLayout, so the pane has RelativeLayout params. The rule centers the
				// icon-and-text block vertically in the row.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
						.leftPane.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				layout.leftPane.addView(viewHolder.icon, TitleBarView.WRAP_FILL_PARAMS);
				layout.leftPane.addView(leftPane);
				layout.rightPane.setGravity(Gravity.CENTER_VERTICAL);
                // The value, arrow and checkbox all share one strip. The bind step below hides
                // whichever ones do not apply, so only the visible ones take up space.
                LinearLayout llCheckBox = new LinearLayout(owner.context);
                llCheckBox.setOrientation(LinearLayout.HORIZONTAL);
                llCheckBox.setGravity(Gravity.CENTER);
                llCheckBox.addView(viewHolder.value, TitleBarView.WRAP_PARAMS);
                llCheckBox.addView(viewHolder.arrow, owner.itemParams);
                llCheckBox.addView(viewHolder.checkBox);
				layout.rightPane.addView(llCheckBox, TitleBarView.WRAP_FILL_PARAMS);
				layout.setPadding(TitleBarView.ITEM_SPACING, TitleBarView.ITEM_SPACING,
						TitleBarView.ITEM_SPACING, TitleBarView.ITEM_SPACING);
				// The TwoSideLayout is wrapped in a plain LinearLayout, and that wrapper is the
				// row view the list gets back and later recycles.
				LinearLayout result = new LinearLayout(owner.context);
				convertView = result;
				result.setGravity(Gravity.CENTER_VERTICAL);
				result.addView(layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.icon.setImageResource(item.getIconRes());
			viewHolder.title.setText(item.getTitle());
			viewHolder.subtitle.setText(item.getSubtitle());
			viewHolder.value.setText(null == item.getValue() ? "" : item
					.getValue());
			// The push row is recognized by its exact title text, which must match the title used
			// in SettingsView. If that title changes, the row loses its checkbox.
			if ("接收通知".equals(item.getTitle())) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.arrow.setVisibility(View.GONE);
				viewHolder.value.setVisibility(View.GONE);
				viewHolder.checkBox.setOnCheckedChangeListener(owner.pushCheckListener);
				// The listener is attached before setChecked. Setting the state can therefore fire
				// PushCheckListener when a recycled checkbox holds a different state, and it then
				// writes the same pushEnabled value back.
				viewHolder.checkBox.setChecked(owner.pushEnabled);
			} else {
				// The other rows hide the checkbox and show the arrow and value again, which
				// undoes the push-row setup on a recycled view.
				viewHolder.checkBox.setVisibility(View.GONE);
				viewHolder.arrow.setVisibility(View.VISIBLE);
				viewHolder.value.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		class ViewHolder {
			public ImageView icon;
			public TextView title;
			public TextView subtitle;
			public TextView value;
			public CheckBox checkBox;
			protected ImageView arrow;
		}
	}
