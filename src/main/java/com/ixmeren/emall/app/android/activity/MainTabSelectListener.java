/*
 * Tab-bar listener that stores the chosen position in the activity's pendingTab and then shows the
 * fragment for that position, so both stay in step.
 */
package com.ixmeren.emall.app.android.activity;

import android.view.View;

import com.ixmeren.emall.app.android.view.common.CartTabBar;

class MainTabSelectListener implements CartTabBar.OnCartTabSelectListener {

	final MainActivity activity;
	
	MainTabSelectListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(CartTabBar tabBar, View view, int position) {
		activity.pendingTab = position;
		activity.showFragment(position);
	}

}
