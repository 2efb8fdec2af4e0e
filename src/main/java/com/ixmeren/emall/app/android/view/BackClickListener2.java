/*
 * Handles the browse-record title bar's back button by casting the owning view's context to
 * BaseActivity and calling simulateBackPress.
 */
package com.ixmeren.emall.app.android.view;

import android.view.View;

import com.ixmeren.emall.app.android.activity.base.BaseActivity;

class BackClickListener2 implements View.OnClickListener{
	final BrowseRecordView owner;
	BackClickListener2(BrowseRecordView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		((BaseActivity)owner.appContext).simulateBackPress();
	}
}
