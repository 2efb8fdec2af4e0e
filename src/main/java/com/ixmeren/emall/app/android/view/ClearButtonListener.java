/*
 * Opens a confirmation dialog when the clear button is tapped. OK is handled by
 * ClearConfirmListener, which is given this listener so it can reach the browse-record view
 * through owner.owner.
 */
package com.ixmeren.emall.app.android.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.ixmeren.emall.app.android.R;

class ClearButtonListener implements View.OnClickListener {
	final BrowseRecordView owner;
	ClearButtonListener(BrowseRecordView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		ConfirmDialog dialog = new ConfirmDialog(owner.appContext);
		dialog.setListener(new ClearConfirmListener(this));
		dialog.setMessage("确定清空浏览记录吗？");
		// messageView and the buttons are public ConfirmDialog fields, styled after setMessage has
		// already hidden the title.
		dialog.messageView.setGravity(Gravity.CENTER);
		dialog.messageView.setTextColor(owner.getResources().getColor(R.color.tab_gray));
		dialog.okButton.setBackgroundColor(owner.getResources().getColor(R.color.title_bg_red));		
		dialog.okButton.setTextColor(Color.WHITE);
		dialog.cancelButton.setBackgroundColor(owner.getResources().getColor(R.color.tab_gray));
		dialog.cancelButton.setTextColor(Color.WHITE);
		dialog.show();
	}
}
