/*
 * Types MyViewPagerAdapter for a list of ImageView pages; all pager behaviour comes from the
 * superclass.
 */
package com.ixmeren.emall.app.android.adapter;

import android.widget.ImageView;

import com.ixmeren.emall.app.android.view.common.MyViewPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of image views.
 */
public class ImageViewPageAdapter extends MyViewPagerAdapter {

	public ImageViewPageAdapter(List<ImageView> images) {
		super(images);
	}
}
