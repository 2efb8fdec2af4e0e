/*
 * Back button handler for the filter view. Each click starts a BackKeyThread, which injects a
 * system back key press.
 */
package com.ixmeren.emall.app.android.view.filter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SearchFilterView owner;
	BackClickListener(SearchFilterView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v)
	{
		BackKeyThread backThread = new BackKeyThread(this);   
	    backThread.start();
	}
}
