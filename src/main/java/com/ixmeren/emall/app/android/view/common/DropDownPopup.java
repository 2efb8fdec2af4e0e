/*
 * A PopupWindow that records which tab opened it and reports its dismissal through its own
 * callback interface. It passes itself to the listener, so the receiver can read the tab index.
 */
package com.ixmeren.emall.app.android.view.common;

import android.view.View;
import android.widget.PopupWindow;

public class DropDownPopup extends PopupWindow {
	
	/**
	 * 触发本Popup的Tab
	 */
	public int index;

	public DropDownPopup(View contentView, int width, int height) {
		super(contentView, width, height);
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public interface OnPopupDismissListener {
		void onPopupDismissed(DropDownPopup popup);
	}
	
	OnPopupDismissListener dismissCallback;
	
	public void setDismissCallback(OnPopupDismissListener listener) {
		dismissCallback = listener;
		setOnDismissListener(new PopupDismissForwarder(this));
	}
	
}
