/*
 * Types MyViewPagerAdapter for LazyLoadView pages and uses the pager's primary-item callback to
 * switch which page is active.
 */
package com.ixmeren.emall.app.android.adapter;

import android.view.ViewGroup;

import com.ixmeren.emall.app.android.view.LazyLoadView;
import com.ixmeren.emall.app.android.view.common.MyViewPagerAdapter;

import java.util.List;

/**
 * Pager adapter over lazy pages: the page that becomes shown gets setUnloaded, which builds its
 * content and loads its data, and the page it replaces gets setLoaded, which lets its images go.
 */
public class LazyLoadViewPagerAdapter extends MyViewPagerAdapter {
	/**
	 * The page most recently made primary; null until the first call.
	 */
	private LazyLoadView currentPage;

	public LazyLoadViewPagerAdapter(List<LazyLoadView> pages) {
		super(pages);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls setPrimaryItem repeatedly for the same page, so the identity check
		// limits each page change to one setLoaded and setUnloaded pair.
		if (object != currentPage) {
			if (currentPage != null) {
				currentPage.setLoaded();
			}
			currentPage = (LazyLoadView) object;
			currentPage.setUnloaded();
		}
	}
}
