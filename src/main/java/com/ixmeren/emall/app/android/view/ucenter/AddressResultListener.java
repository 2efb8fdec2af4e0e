/*
 * Handles data delivered to the address list's requestHandler by type. A delete result reloads on
 * success. A list result replaces addresses, shows the list or the empty state and may auto-pick.
 * A receive result reloads when its status is true. Any other data is ignored apart from stopping
 * the loading indicator.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.callbackbeans.ReceiveResult;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.vo.DelAddressResult;

import java.util.List;

class AddressResultListener implements View.OnClickListener {
	final AddressListView owner;

	AddressResultListener(final AddressListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setLoading(false);
		if (owner.requestHandler.getData() != null) {
			if (owner.requestHandler.getData() instanceof DelAddressResult) {
				if (((DelAddressResult) owner.requestHandler.getData())
						.isSuccess()) {
					ToastUtil.toastInCenter(owner.context,
							R.string._del_addr_success);
					// A successful delete triggers a full reload rather than removing the row
					// locally.
					owner.loadAddresses();
				} else {
					ToastUtil.toastInCenter(owner.context,
							R.string._del_addr_failed);
				}
			} else {
				if (owner.requestHandler.getData() instanceof List) {
					List<AddressResult> data = (List<AddressResult>) owner.requestHandler
							.getData();
					owner.addresses.clear();
					owner.addresses.addAll(data);
					owner.adapter.notifyDataSetChanged();
					// The remove-then-add keeps the list view as the single child, whether the
					// empty layout or the list was shown before.
					owner.contentLayout7.removeView(owner.emptyLayout);
					owner.contentLayout7.removeView(owner.listView);
					owner.contentLayout7.addView(owner.listView);
					if (owner.addresses.size() == 0) {
						// showEmpty puts the empty layout back in place of the list that was just
						// added.
						owner.showEmpty();
					} else if (owner.addresses.size() == 1
							&& ReceiveAddressActivity.MODE_SELECT
									.equals(owner.mode) && owner.pickedOnce) {
						// Only after the editor was opened automatically for an empty list. When
						// the reload now holds exactly one address, which is the new one, it is
						// picked and the activity ends.
						AddressEditView.selectedAddress = owner.addresses
								.get(0);
						owner.closeActivity();
					}
					owner.hideAddButton();
					owner.listView.refresh();
				} else if (owner.requestHandler.getData() instanceof ReceiveResult) {
					// The save reply carries a status; only a true status triggers a reload.
					if(((ReceiveResult)owner.requestHandler.getData()).getStatus()) {
						owner.loadAddresses();
					}
				}
			}
		}
	}
}
