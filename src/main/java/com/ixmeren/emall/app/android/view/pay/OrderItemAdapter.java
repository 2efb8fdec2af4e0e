/*
 * List adapter that shows each entry of the owning detail view's orderItems list as a row with a
 * thumbnail, the product name, the quantity and the unit price. Rows are built in code the first
 * time they are needed. Their child views are cached in a ViewHolder kept as the row's tag, so a
 * recycled row only rebinds its text and reloads its image. The count reads the owner's list on
 * every call, so changes to that list appear once the adapter is notified.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Ordi;
import com.ixmeren.emall.app.android.utils.NumberUtil;
import com.ixmeren.emall.app.android.view.SplitContentLayout;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;

class OrderItemAdapter extends BaseAdapter {
	private ImageLoadingListener imageListener = new ImageLoadCallback(this);
	final OrderDetailView owner;
	/**
	 * The price text colour is resolved from resources once, at construction, instead of for every
	 * row.
	 */
	int statusColor;

	OrderItemAdapter(OrderDetailView owner) {
		this.owner = owner;
		this.statusColor = this.owner.getResources().getColor(
				R.color.red_prostatus);
	}

	@Override
	public int getCount() {
		return this.owner.orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Ordi; callers that need the item must
		// read owner.orderItems themselves.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each entry is cast to Ordi, so the owner's list must hold only Ordi objects or this line
		// throws ClassCastException.
		Ordi entity = (Ordi) this.owner.orderItems.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout panelView = new LinearLayout(this.owner.context);
			// In LinearLayout, orientation 1 is vertical and 0 is horizontal: the panel stacks its
			// content, and the top row puts the image beside the text.
			panelView.setOrientation(1);
			LinearLayout topView = new LinearLayout(this.owner.context);
			topView.setOrientation(0);
			topView.setPadding(TitleBarView.SPACE_XS, TitleBarView.SPACE_XS,
					TitleBarView.SPACE_XS, TitleBarView.SPACE_XS);

			holder.image = new ImageView(this.owner.context);
			TitleBarView.applyIconStyle(holder.image);
			holder.nameView = new TextView(this.owner.context);
			holder.countView = new TextView(this.owner.context);
			holder.priceView = new TextView(this.owner.context);
			holder.nameView
					.setTextAppearance(this.owner.context,
							android.R.style.TextAppearance_Medium_Inverse);
			holder.nameView.setMaxLines(2);
			holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
			holder.priceView.setTextColor(this.statusColor);

			LinearLayout buttomView = new LinearLayout(this.owner.context);
			buttomView.setOrientation(0);

			TwoSideLayout bottomLayout = new TwoSideLayout(this.owner.context);
			bottomLayout.leftPane.addView(holder.countView);
			// 16 is Gravity.CENTER_VERTICAL, so the quantity text is centred vertically in the
			// left pane.
			bottomLayout.leftPane.setGravity(16);
			bottomLayout.rightPane.addView(holder.priceView);
			SplitContentLayout content = new SplitContentLayout(
					this.owner.context);
			content.setPadding(TitleBarView.SPACE_S, 0, 0, 0);
			content.contentArea.addView(holder.nameView);
			content.bottomArea.addView(bottomLayout);
			topView.addView(holder.image);
			topView.addView(content);
			panelView.addView(topView);
			LinearLayout containerView = new LinearLayout(this.owner.context);
			containerView.setPadding(TitleBarView.SPACE_S,
					TitleBarView.SPACE_XS, TitleBarView.SPACE_S,
					TitleBarView.SPACE_XS);
			containerView.addView(panelView);
			convertView = containerView;
			// The holder is stored on the outer container because that is the view returned and
			// later recycled, which lets the else branch get it back.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(entity.getProName());
		holder.priceView.setText(AppConfig.CURRENCY_SYMBOL
				+ NumberUtil.format(entity.getUintPrice().doubleValue()));
		holder.countView.setText("数量：" + entity.getSaleNum());
		// The image URL is the product picture plus the shared size suffix. Every bind starts a
		// new load, which replaces whatever a recycled row showed before.
		ImageLoader.getInstance().displayImage(
				entity.getProPic() + TitleBarView.IMAGE_SIZE_SUFFIX, holder.image,
				imageListener);
		return convertView;
	}

	class ViewHolder {
		public ImageView image;
		public TextView nameView;
		public TextView countView;
		public TextView priceView;

		ViewHolder() {
		}
	}
}
