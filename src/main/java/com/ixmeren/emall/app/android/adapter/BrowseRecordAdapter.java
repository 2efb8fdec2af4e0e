/*
 * Fills a list of browse records, each row showing a square product thumbnail, the product name
 * and the price with the currency symbol in front. The constructor fixes the thumbnail's on-screen
 * side once from the screen's short side, reading or seeding the shared AppConfig.screenShortSide.
 * imageSize is separate: it only goes into the image URL. Rows are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.vo.BrowseRecord;

import java.util.List;

// 浏览记录列表填充adapter
public class BrowseRecordAdapter extends ArrayAdapter<BrowseRecord> {

	/**
	 * Layout resource inflated for every new row; the same id is also handed to the ArrayAdapter
	 * superclass.
	 */
	private int layoutRes;
	private int imageSize;
	private int thumbnailSize;

	public BrowseRecordAdapter(Context context, int resource, List<BrowseRecord> objects, int imageSize) {
		super(context, resource, objects);
		layoutRes = resource;
		this.imageSize = imageSize;
		thumbnailSize = computeThumbnailSize(context);
	}

	/**
	 * Scales 130 px on a 720 px reference screen to this device, e.g. a 1080 px short side gives
	 * 1080 * 130 / 720 = 195, truncated by integer division. If AppConfig.screenShortSide is still
	 * 0, it is first seeded from the display width in pixels so later callers reuse it. The cast
	 * throws ClassCastException if the application context is not an MLWApplication.
	 */
	private int computeThumbnailSize(Context context) {
		MLWApplication ctx = (MLWApplication) context.getApplicationContext();
		int screenShortSide = ctx == null ? 0 : AppConfig.screenShortSide;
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

		return screenShortSide * 130 / 720;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrowseRecord record = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.record_item_iv_image);
			// Sized only when the row is created; recycled rows keep this square.
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			holder.nameView = (TextView) convertView.findViewById(R.id.record_item_tv_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.record_item_tv_price);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The URL is the record's default image URL followed by the size pair, e.g. imageSize 200
		// appends "200x200.jpg".
		ImageLoader.getInstance().displayImage(record.getDefaultImageUrl() + imageSize + "x" + imageSize + ".jpg", holder.image);
		holder.nameView.setText(record.getProName());
		holder.priceView.setText(AppConfig.CURRENCY_SYMBOL + record.getPrice());

		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView nameView;
		TextView priceView;
	}

}
