/*
 * Opens order selection for the feedback page. A user who is not logged in is sent to
 * LoginActivity for a result with request code 1001. Otherwise the order type on the shared
 * orderIds is set, to "-1" for type 3 and cleared for other types. Then OrderListFragment is shown
 * in "select" mode, with orderIds passed under the key "ety".
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.fragment.ucenter.OrderListFragment;

class OrderSelectListener implements View.OnClickListener{
	final FeedbackView owner;
	OrderSelectListener(FeedbackView owner){
		this.owner=owner;
	}
	public void onClick(View view){
		if (!AppConfig.isLoggedIn) {
			Intent intent = new Intent();
			intent.setClass(owner.context, LoginActivity.class);
			((Activity) owner.context).startActivityForResult(intent,
					1001);
		} else {
			if (owner.typePicker.getSelectedIndex() == 3) {
				// Type 3 is the only type that sets an order type; every other type clears it so
				// that an earlier filter does not carry over.
				owner.orderIds.setOrderType("-1");
			} else {
				owner.orderIds.setOrderType(null);// 其他清空订单类型
			}
			Bundle bundle = new Bundle();
			bundle.putString("status", "select");
			bundle.putSerializable("ety", owner.orderIds);
			// owner.context must be a SettingsActivity, because the fragment is shown through its
			// showFragment method.
			Fragment page = new OrderListFragment();
			page.setArguments(bundle);
			((SettingsActivity) owner.context).showFragment(page);
		}
	}
}
