/*
 * Adapts the owning products view's list to rows, building each row's layout in code once and
 * reusing it through a holder stored in the view's tag. Each bind fills the name and the quantity
 * line. It also fills the price line, made of the label, currency symbol and unit price and passed
 * to ColorUtil with the label length. The image is requested from the product picture URL with
 * IMAGE_SIZE_SUFFIX appended and loaded with a fade-in listener.
 */
package com.ixmeren.emall.app.android.view.pay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.adapter.FadeInImageLoadingListener;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.Ordi;
import com.ixmeren.emall.app.android.utils.ColorUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.TwoSideLayout;

/**
 * 产品列表适配器.
 * 
 */
class ProductAdapter extends BaseAdapter {

	final OrderProductsView owner;
	
	private ImageLoadingListener options;
	
	ProductAdapter(OrderProductsView owner) {
		this.owner = owner;
		this.options = new FadeInImageLoadingListener();
	}

	@Override
	public int getCount() {
		return owner.products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the product, so callers read data from the owner's
		// list, as the item click listener does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Ordi order = owner.products.get(position);
		
		ViewHolder holder = null;

		// Without a recycled view, the whole row is built in code and its holder is saved as the
		// tag. A recycled row only reads its holder back.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			LinearLayout sLayout = new LinearLayout(owner.context);
			sLayout.setBackgroundResource(R.drawable.corner_white);
			sLayout.setOrientation(LinearLayout.HORIZONTAL);
			sLayout.setPadding(10, 10, 10, 10);
			
			holder.image = new ImageView(owner.context);
			TitleBarView.applyIconStyle(holder.image);
			// The minimum width is the screen-derived imageWidth minus 10, for example 86 on a
			// 480-pixel-wide screen.
			holder.image.setMinimumWidth(owner.imageWidth - 10);

			holder.numText = new TextView(owner.context);
			holder.nameText = new TextView(owner.context);
			holder.priceText = new TextView(owner.context);
			holder.nameText.setTextAppearance(owner.context, android.R.style.TextAppearance_Medium_Inverse);
			holder.priceText.setTextColor(Color.RED);
			
			LinearLayout rightLayout = new LinearLayout(owner.context);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			TwoSideLayout centerLayout = new TwoSideLayout(owner.context);
			centerLayout.leftPane.addView(holder.priceText);
			((android.widget.RelativeLayout.LayoutParams) centerLayout.leftPane
					.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
			centerLayout.rightPane.addView(holder.numText);
			centerLayout.setPadding(0, owner.padding, 0, 0);
			centerLayout.setGravity(Gravity.BOTTOM);
			centerLayout.setId(1001);
			holder.nameText.setId(1000);
			rightLayout.setPadding(owner.padding, 0, owner.padding, 0);
			rightLayout.addView(holder.nameText);
			rightLayout.addView(centerLayout, TitleBarView.FILL_PARAMS);

			sLayout.addView(holder.image);
			sLayout.addView(rightLayout);

			LinearLayout convert = new LinearLayout(owner.context);
			convert.setPadding(10, 10, 10, 10);
			convert.addView(sLayout, TitleBarView.FILL_WRAP_PARAMS);
			
			convert.setTag(holder);
			convertView = convert;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind rewrites the name, price, quantity and image, so a recycled row shows nothing
		// of its previous product.
		holder.nameText.setText(order.getProName());

		ColorUtil.changeTextColor(holder.priceText, owner.priceLabel + AppConfig.CURRENCY_SYMBOL
				+ order.getUintPrice(), owner.priceLabel.length(), owner.context.getResources().getColor(
				R.color.red_remind));
		holder.numText.setText(owner.quantityLabel + order.getSaleNum());

		ImageLoader.getInstance().displayImage(order.getProPic() + TitleBarView.IMAGE_SIZE_SUFFIX, holder.image, options);

		return convertView;
	}

	/**
	 * Keeps a row's views so that binding needs no lookup.
	 */
	class ViewHolder {

		public ImageView image;

		public TextView nameText, priceText;

		public TextView numText;

	}
}
