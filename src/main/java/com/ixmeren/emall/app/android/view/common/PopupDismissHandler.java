/*
 * When a tab's drop-down closes, turns that tab's label gray and restores the down arrow. The tab
 * is found at child popup.index * 2, because dividers occupy the odd positions.
 */
package com.ixmeren.emall.app.android.view.common;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;

/**
 * Popup消失时候的回调
 */
class PopupDismissHandler implements DropDownPopup.OnPopupDismissListener {
	final DropDownTabBar bar;
	PopupDismissHandler(DropDownTabBar bar) {
		this.bar = bar;
	}
	public void onPopupDismissed(DropDownPopup popup) {
		((TextView) ((ViewGroup)bar.getChildAt(
				popup.index * 2)).getChildAt(0)).
				setTextColor(bar.grayColor);
		((TextView)((ViewGroup)bar.getChildAt(popup.index*2)).getChildAt(0)).
		setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tagdown,0);
	}
}
