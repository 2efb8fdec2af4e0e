/*
 * Types MyViewPagerAdapter for a list of plain View pages and passes the list straight to the
 * superclass.
 */
package com.ixmeren.emall.app.android.adapter;

import android.view.View;

import com.ixmeren.emall.app.android.view.common.MyViewPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of views.
 */
public class ViewPageAdapter extends MyViewPagerAdapter {

	public ViewPageAdapter(List<View> views) {
		super(views);
	}
}
