/*
 * Builds the rows of the user-centre menu list from the owning UcenterView's menuItems list, which
 * supplies the row count and each row's data. A row is a TwoSideLayout inside a centering
 * LinearLayout: the left side holds an icon and a title, and the right side holds a count badge
 * and an arrow. New rows are built in full once, and a ViewHolder kept as the outer view's tag
 * lets recycled rows skip rebuilding and only have their text, icon and badge rebound. Sizes and
 * margins come from the view's headMargin and headLayoutParams.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;

/**
 * 显示菜单项的适配器
 */
class MenuAdapter extends BaseAdapter {

	final UcenterView menuView;

	MenuAdapter(UcenterView view) {
		menuView = view;
	}

	class ViewHolder {
		// 标题栏
		public TextView title;
		// 标题栏图片
		public ImageView icon;
		// 标题栏右侧图片
		public ImageView arrow;
		// 显示数字
		public TextView badge;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		// Reads the list live, so after menuItems changes, notifyDataSetChanged must be called for
		// the list to match it.
		return menuView.menuItems.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MenuItem2; callers must look items up in menuItems
		// themselves.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Throws IndexOutOfBoundsException if position is outside menuItems.
		UcenterView.MenuItem2 menuItem = menuView.menuItems.get(position);
		ViewHolder viewHolder;
		// With no recycled view, the whole row hierarchy is built here; otherwise the holder
		// stored on the recycled wrapper is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// convertView briefly holds the inner TwoSideLayout while its panes are filled, and is
			// replaced by the wrapper further down.
			convertView = new TwoSideLayout(menuView.context);
			((TwoSideLayout) convertView).setPadding(menuView.headMargin, menuView.headMargin,
					menuView.headMargin, menuView.headMargin);

			final android.widget.RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemParams.addRule(RelativeLayout.CENTER_VERTICAL);

			viewHolder.icon = new ImageView(menuView.getContext());
			// The icon gets the same fixed id in every row; view ids only need to be unique within
			// a row's own hierarchy.
			viewHolder.icon.setId(1);
			viewHolder.icon.setPadding(menuView.headMargin, 1, menuView.headMargin, 1);
			viewHolder.title = new TextView(menuView.context);
			viewHolder.title.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.title.setTextAppearance(menuView.getContext(),
					android.R.style.TextAppearance_Medium_Inverse);

			viewHolder.title.setTextColor(menuView.getResources().getColor(
					R.color.text_title_color));
			// Caps the icon height at the title's paint text size times screen density; for
			// example, a text size of 18 at density 2 allows at most 36 pixels.
			viewHolder.icon.setMaxHeight((int) (viewHolder.title.getPaint()
					.getTextSize() * viewHolder.title.getPaint().density));

			viewHolder.arrow = new ImageView(menuView.context);
			viewHolder.arrow.setBackgroundResource(R.drawable.rightpoint);

			viewHolder.badge = new TextView(menuView.context);
			viewHolder.badge.setTextColor(Color.WHITE);
			viewHolder.badge.setSingleLine();
			viewHolder.badge.setGravity(Gravity.CENTER);
			viewHolder.badge.setTextSize(11);
			// Negative vertical padding pulls the badge's text tighter against its round red
			// background.
			viewHolder.badge.setPadding(2, -1, 2, -1);
			viewHolder.badge.setBackgroundResource(R.drawable.red_round);
			// INVISIBLE rather than GONE keeps the badge's space, so the arrow sits in the same
			// place whether or not a count is shown.
			viewHolder.badge.setVisibility(View.INVISIBLE);

			LinearLayout left = new LinearLayout(menuView.context);
			left.setOrientation(LinearLayout.HORIZONTAL);
			left.setGravity(Gravity.CENTER_VERTICAL);
			left.addView(viewHolder.icon);
			left.addView(viewHolder.title);

			LinearLayout right = new LinearLayout(menuView.context);
			right.setOrientation(LinearLayout.HORIZONTAL);
			right.setGravity(Gravity.CENTER_VERTICAL);
			right.addView(viewHolder.badge);
			right.addView(viewHolder.arrow, menuView.headLayoutParams);
			((TwoSideLayout) convertView).leftPane.addView(left);

			((TwoSideLayout) convertView).rightPane.setGravity(Gravity.CENTER_VERTICAL);
			((TwoSideLayout) convertView).rightPane.addView(right, TitleBarView.WRAP_FILL_PARAMS);

			// The wrapper centers the row content; the tag goes on the wrapper because that is the
			// view the list hands back for recycling.
			LinearLayout wrapperView = new LinearLayout(menuView.context);
			wrapperView.setGravity(Gravity.CENTER);
			wrapperView.addView(convertView);

			convertView = wrapperView;
			convertView.setTag(viewHolder);
	
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The whole row's view id becomes the item's icon resource id, so items that share an icon
		// also share a row id.
		convertView.setId(menuItem.getIconRes());
		viewHolder.title.setText(menuItem.getTitle());
		viewHolder.icon.setImageResource(menuItem.getIconRes());
		// A subtitle that is null, empty or only whitespace hides the badge; any other subtitle is
		// shown as the badge text.
		if (menuItem.getSubtitle() != null
				&& menuItem.getSubtitle().trim().length() > 0) {
			// A one-character subtitle such as "3" becomes " 3 ", which widens the round badge so
			// it does not look squeezed.
			if (menuItem.getSubtitle().length() == 1) {
				viewHolder.badge.setText(" " + menuItem.getSubtitle() + " ");
			} else {
				viewHolder.badge.setText(menuItem.getSubtitle());
			}

			viewHolder.badge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badge.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
