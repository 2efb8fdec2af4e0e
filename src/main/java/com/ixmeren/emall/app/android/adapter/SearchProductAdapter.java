/*
 * Fills search results, each row with a square product image, name, sale price, struck-through
 * market price and an add-to-cart button. The image's side is fixed at construction from the
 * shared screen short side, while imageSize only goes into the image URL. The caller's
 * VoidCallback is held through a weak reference, which the click listener reads, so the adapter
 * does not keep the callback alive. setLayoutMode chooses which of two row layouts getView
 * inflates.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callback.VoidCallback;
import com.ixmeren.emall.app.android.callbackbeans.SearchProduct;
import com.ixmeren.emall.app.android.listener.AddToCartListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchProductAdapter extends ArrayAdapter<SearchProduct> {

	// 每行1项 list, 每行2项 grid.
	private int layoutMode = 1;
	private int layoutRes;
	// 商品图尺寸由外部传入
	private int imageSize;
	// 图片尺寸仅与屏幕尺寸有关
	private int imageWidth;

	/**
	 * These are the values setLayoutMode expects; the layoutMode field starts at 1, which equals
	 * MODE_BLOCK.
	 */
	public static final int MODE_LIST = 0;
	public static final int MODE_BLOCK = 1;
	WeakReference<VoidCallback> listenerRef;

	public SearchProductAdapter(Context context, VoidCallback listener, int resource, List<SearchProduct> objects, int imageSize) {
		super(context, resource, objects);
		listenerRef = new WeakReference<VoidCallback>(listener);
		
		layoutRes = resource;
		this.imageSize = imageSize;
		this.imageWidth = computeImageWidth(context);
	}

	// 填充的布局仅与手机屏幕宽度有关，以720宽为准
	private int computeImageWidth(Context context) {
		// Uses the same sizing rule as the other adapters, but for 210 px of a 720 px reference: a
		// 1080 px short side gives 315 and a 480 px one gives 140. A zero AppConfig value is first
		// seeded from the display width.
		int screenShortSide = AppConfig.screenShortSide;
		if (screenShortSide > 0) {
			if (AppConfig.screenShortSide != screenShortSide) {
				AppConfig.screenShortSide = screenShortSide;
			}
		} else {
			if (AppConfig.screenShortSide == 0) {
				AppConfig.screenShortSide = context.getResources().getDisplayMetrics().widthPixels;
			}
			screenShortSide = AppConfig.screenShortSide;
		}

		return screenShortSide * 210 / 720;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchProduct product = getItem(position);

		// Every call inflates a new row and ignores convertView, so no listener or disabled button
		// state from an earlier row can carry into this one.
		if (layoutMode == MODE_BLOCK) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_item, parent, false);
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_block_item, parent, false);
		}

		ImageView imgView = (ImageView) convertView.findViewById(R.id.search_item_iv_proImage);
		// Width and height are written into the existing layout params rather than new ones, so
		// the view keeps the params type its layout gave it.
		imgView.getLayoutParams().width = imageWidth;
		imgView.getLayoutParams().height = imageWidth;
		ImageLoader.getInstance().displayImage(product.getImageUri() + "" + imageSize + "x" + imageSize + ".jpg", imgView);

		((TextView) convertView.findViewById(R.id.search_item_tv_pro_name)).setText(product.getProName());
		((TextView) convertView.findViewById(R.id.search_item_tv_mlw_price)).setText(AppConfig.CURRENCY_SYMBOL + product.getSpPrice());
		TextView marketPrice = (TextView) convertView.findViewById(R.id.search_item_tv_marketprice);
		marketPrice.setText(AppConfig.CURRENCY_SYMBOL + product.getMarketPrice());
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 加入购物车按钮，库存为0时禁用
		ImageView addToCartBtn = (ImageView) convertView.findViewById(R.id.search_item_iv_add_to_cart);
		// Stock is compared as the string "0". Any other value, including null, leaves the button
		// enabled with an AddToCartListener.
		if ("0".equals(product.getStock())) {
			addToCartBtn.setClickable(false);
			addToCartBtn.setImageResource(R.drawable.bt_cart_add_list_disable);
		} else {
			addToCartBtn.setOnClickListener(new AddToCartListener(getContext(), product.getId(), new SearchProductClickListener(this)));
		}

		return convertView;
	}

	public void setLayoutMode(int mode) {
		this.layoutMode = mode;
	}

}
