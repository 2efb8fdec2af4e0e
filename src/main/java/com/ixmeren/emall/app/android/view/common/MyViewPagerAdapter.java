/*
 * Serves a fixed list of views as pager pages; each page object is the view itself, so identity
 * comparison in isViewFromObject matches them. Views are added to the container when instantiated
 * and removed when destroyed. The list reference is stored, not copied.
 */
package com.ixmeren.emall.app.android.view.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
	private List<? extends View> views;
	
	
	public MyViewPagerAdapter(List<? extends View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object that was added is returned, which is what isViewFromObject compares
		// against.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
