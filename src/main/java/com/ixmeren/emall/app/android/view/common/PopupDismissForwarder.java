/*
 * Passes a popup's dismissal on to its dismissCallback, with the popup itself as the argument.
 */
package com.ixmeren.emall.app.android.view.common;

import android.widget.PopupWindow;

class PopupDismissForwarder implements PopupWindow.OnDismissListener {
	final DropDownPopup popup;
	PopupDismissForwarder(DropDownPopup popup) {
		this.popup = popup;
	}
	public void onDismiss() {
		popup.dismissCallback.onPopupDismissed(popup);
	}
}
