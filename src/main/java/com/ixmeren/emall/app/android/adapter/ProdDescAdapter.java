/*
 * Fills a list of product description images, one ImageView per row, each loaded from its URL with
 * imageSize appended. Every load shows the loading_default placeholder, caches on disk only and
 * decodes without downsampling. Each load also gets a ProdDescImageListener, which switches the
 * scale type between the placeholder and the final image.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ixmeren.emall.app.android.R;

import java.util.List;

/**
 * 商品描述图片列表填充的adapter
 */
public class ProdDescAdapter extends ArrayAdapter<String> {

	private int layoutRes;
	private int imageSize;

	public ProdDescAdapter(Context context, int resource, List<String> objects, int imageSize) {
		super(context, resource, objects);

		layoutRes = resource;
		this.imageSize = imageSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imageUrl = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.prod_desc_item_iv);
			convertView.setTag(holder);
		}

		// The options are rebuilt on every call. resetViewBeforeLoading clears a recycled view's
		// old picture before the placeholder appears. With no memory cache, a row scrolled back
		// into view is decoded again from the disk cache. new Handler() binds to the looper of the
		// calling thread.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// 占位图均为loading_default，图片以RGB_565解码
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_default)
				.showImageForEmptyUri(R.drawable.loading_default)
				.showImageOnFail(R.drawable.loading_default)
				.resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
		// The size is appended directly after the item string, with no "x" pair, e.g. imageSize
		// 640 adds "640.jpg".
		ImageLoader.getInstance().displayImage(imageUrl + "" + imageSize + ".jpg", holder.image, options, new ProdDescImageListener(this));

		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
	
}
