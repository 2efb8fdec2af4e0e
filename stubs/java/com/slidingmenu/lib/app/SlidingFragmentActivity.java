// Stands in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity whose
// content sits in a SlidingMenu, with the menu panel set by setBehindContentView.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	private void attach() {
		if (!attached) {
			attached = true;
			super.setContentView(slidingMenu);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		ViewGroup frame = slidingMenu.getContentFrame();
		frame.removeAllViews();
		getLayoutInflater().inflate(layoutResID, frame, true);
		attach();
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		attach();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ViewGroup frame = slidingMenu.getContentFrame();
		frame.removeAllViews();
		frame.addView(view, params);
		attach();
	}

	/**
	 * Nothing here insists on a menu view; the library's activity throws IllegalStateException
	 * after onCreate unless both this and setContentView were called there.
	 */
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** showMenu() */
	public void c_() {
		slidingMenu.showMenu();
	}

	/** Back closes an open menu first. */
	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
