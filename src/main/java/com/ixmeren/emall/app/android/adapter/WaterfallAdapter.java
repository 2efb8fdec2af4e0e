/*
 * Backs a waterfall product grid from its own linked list of items, which callers change with
 * addItems, prependItems or clearItems. The constructor fixes two values from the shared screen
 * short side: a display width of 336/720 of that side and, unless a suffix is given, an image URL
 * suffix chosen from screen-width bands. getView gives each row a provisional height scaled from
 * the item's height. WaterfallImageListener then resets that height from the loaded bitmap's
 * proportions. Clicking a row opens product detail.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.FallItemVo;
import com.ixmeren.emall.app.android.listener.ProductDetailClickListener;
import com.ixmeren.emall.app.android.view.pla.ScaleImageView;

import java.util.LinkedList;
import java.util.List;

public class WaterfallAdapter extends BaseAdapter {

	private LinkedList<FallItemVo> items;
	private Context context;
	// 图片尺寸后缀，未指定时根据屏幕宽度选择
	private String imageSuffix;
	// 图片显示宽度，随屏幕宽度按比例计算
	int itemWidth;

	public WaterfallAdapter(Context context) {
		// An empty suffix makes initSizes choose one from the screen width.
		this(context, "");
	}

	public WaterfallAdapter(Context context, String suffix) {
		imageSuffix = suffix;
		items = new LinkedList<FallItemVo>();
		this.context = context;
		initSizes(context);
	}

	// 根据不同的屏幕尺寸，计算得出不同的 Item view 大小
	private void initSizes(Context context) {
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

		// The bands by short side are: up to 360 gives 149, up to 540 gives 230, up to 960 gives
		// 354, and anything wider gives 504; e.g. 720 falls in the 354 band.
		if (TextUtils.isEmpty(imageSuffix)) {
			// 按屏幕宽度划分档位来选择图片尺寸
			if (screenShortSide <= 360) {
				imageSuffix = "149";
			} else if (screenShortSide <= 540) {
				imageSuffix = "230";
			} else if (screenShortSide <= 768) {
				imageSuffix = "354";
			} else if (screenShortSide <= 960) {
				imageSuffix = "354";
			} else {
				imageSuffix = "504";
			}
		}

		// E.g. a 720 px short side gives 336, and a 1080 px one gives 504.
		itemWidth = screenShortSide * 336 / 720;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FallItemVo item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.national_product, parent, false);
		}
		ScaleImageView img = (ScaleImageView) convertView.findViewById(R.id.view_product_iv);
		img.setImageWidth(itemWidth);
		TextView pNameTextView = (TextView) convertView.findViewById(R.id.view_product_tv_name);
		TextView spPriceTextView = (TextView) convertView.findViewById(R.id.view_product_tv_price);
		TextView marketPriceTextView = (TextView) convertView.findViewById(R.id.view_product_tv_marketprice);

		// Estimates the height before the bitmap arrives by scaling the item height by itemWidth /
		// 230, e.g. height 300 at itemWidth 336 gives 300 * 336 / 230 = 438.
		img.setImageHeight(item.getHeight() * itemWidth / 230);
		// The icon fills the view while loading, replacing whatever a recycled row last showed.
		img.setImageDrawable(context.getResources().getDrawable(R.drawable.icon));
		pNameTextView.setText(item.getProName());
		spPriceTextView.setText(AppConfig.CURRENCY_SYMBOL + item.getSpPrice());
		marketPriceTextView.setText(AppConfig.CURRENCY_SYMBOL + item.getMarketPrice());
		marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		ImageLoader.getInstance().displayImage(item.getFallsImageUri() + "" + imageSuffix + ".jpg", img, new WaterfallImageListener(this));
		// 商品图点击进入商品详情页
		convertView.setOnClickListener(new ProductDetailClickListener(context, item.getProId()));

		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * None of the three mutators calls notifyDataSetChanged, so the caller must call it to refresh
	 * the attached view.
	 */
	public void addItems(List<FallItemVo> items) {
		this.items.addAll(items);
	}
	
	public void prependItems(List<FallItemVo> items) {
		// Items go to the front one at a time, so the prepended block ends up reversed: prepending
		// [a, b] to [x] gives [b, a, x].
		for (FallItemVo item : items) {
			this.items.addFirst(item);
		}
	}

	public void clearItems() {
		items.clear();
	}

}
