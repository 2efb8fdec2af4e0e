/*
 * Fills a store's product grid two products per row, each list item pairing a left and a right
 * product. New rows have their views found once, their text sizes set in sp, and a ViewHolder
 * stored in the tag; recycled rows reuse them. Each side is filled on its own. A present product
 * gets its image, name, prices and a click listener that opens product detail. An absent one
 * leaves its container INVISIBLE, so the space is kept and the other side does not shift. Image
 * URLs use a size read from CacheUtil at construction.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.listener.ProductDetailClickListener;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.vo.StoreProductItem;

import java.util.List;

public class StoreProductAdapter extends ArrayAdapter<StoreProductItem> {

	/**
	 * Held to build the product detail click listeners; the same context is also passed to the
	 * superclass.
	 */
	private Context context;
	private int layoutRes;
	private int imageSize;

	public StoreProductAdapter(Context context, int resource, List<StoreProductItem> objects) {
		super(context, resource, objects);
		this.context = context;
		layoutRes = resource;
		// Pixel size put into image URLs as a pair, e.g. 300 gives "300x300.jpg". It is read once,
		// so later values from CacheUtil are not picked up by this adapter.
		imageSize = CacheUtil.getProdWidthList1(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreProductItem storeProduct = getItem(position);// 包括左右两个商品信息
		SearchProduct left = storeProduct.getLeftProduct();
		SearchProduct right = storeProduct.getRightProduct();

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.leftContainer = ((RelativeLayout) convertView.findViewById(R.id.store_item_1));
			holder.leftImage = ((ImageView) convertView.findViewById(R.id.store_item_iv_1_image));
			holder.leftName = ((TextView) convertView.findViewById(R.id.store_item_tv_1_name));
			// Text sizes are set in code in sp units, so they override the layout's own sizes and
			// scale with the user's font setting.
			holder.leftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.6f);
			holder.leftPrice = ((TextView) convertView.findViewById(R.id.store_item_tv_1_price));
			holder.leftPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.6f);
			holder.leftMarketPrice = ((TextView) convertView.findViewById(R.id.store_item_tv_1_marketprice));
			holder.leftMarketPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);

			holder.rightContainer = ((RelativeLayout) convertView.findViewById(R.id.store_item_2));
			holder.rightImage = ((ImageView) convertView.findViewById(R.id.store_item_iv_2_image));
			holder.rightName = ((TextView) convertView.findViewById(R.id.store_item_tv_2_name));
			holder.rightName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.6f);
			holder.rightPrice = ((TextView) convertView.findViewById(R.id.store_item_tv_2_price));
			holder.rightPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.6f);
			holder.rightMarketPrice = ((TextView) convertView.findViewById(R.id.store_item_tv_2_marketprice));
			holder.rightMarketPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (left != null) {

			ImageLoader.getInstance().displayImage(left.getImageUri() + "" + imageSize + "x" + imageSize + ".jpg", holder.leftImage);// 小图
			// The product id is a string parsed to int here; a non-numeric id throws
			// NumberFormatException. Each bind sets a new listener, replacing the one a recycled
			// row had.
			holder.leftImage.setOnClickListener(new ProductDetailClickListener(context, Integer.parseInt(left.getId())));
			holder.leftName.setText(left.getProName());
			holder.leftPrice.setText(AppConfig.CURRENCY_SYMBOL + left.getSpPrice());
			holder.leftMarketPrice.setText(AppConfig.CURRENCY_SYMBOL + left.getMarketPrice());
			// Paint.setFlags replaces all the paint's flags with this single flag rather than
			// adding it to them.
			holder.leftMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Visibility is set on every bind, because a recycled row may have had this side
			// INVISIBLE.
			holder.leftContainer.setVisibility(View.VISIBLE);

		} else {
			holder.leftContainer.setVisibility(View.INVISIBLE);
		}
		if (right != null) {
			ImageLoader.getInstance().displayImage(right.getImageUri() + "" + imageSize + "x" + imageSize + ".jpg", holder.rightImage);// 小图
			holder.rightImage.setOnClickListener(new ProductDetailClickListener(context, Integer.parseInt(right.getId())));
			holder.rightName.setText(right.getProName());
			holder.rightPrice.setText(AppConfig.CURRENCY_SYMBOL + right.getSpPrice());
			holder.rightMarketPrice.setText(AppConfig.CURRENCY_SYMBOL + right.getMarketPrice());
			holder.rightMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.rightContainer.setVisibility(View.VISIBLE);
		} else {
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout leftContainer;
		ImageView leftImage;
		TextView leftName;
		TextView leftPrice;
		TextView leftMarketPrice;

		RelativeLayout rightContainer;
		ImageView rightImage;
		TextView rightName;
		TextView rightPrice;
		TextView rightMarketPrice;
	}

}
