/*
 * Handles the reply to the editor's save or delete request. A successful ReceiveResult shows a
 * toast and records the new id for a created address. It stores the draft as the selection when
 * none is set, then hides the keyboard and pops the page. A successful UpdateResult is treated as
 * a delete: it clears the selection if that was the deleted address, then closes the same way.
 * Branches that do not return fall through to a generic failure toast.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.ReceiveResult;
import com.ixmeren.emall.app.android.callbackbeans.UpdateResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.ToastUtil;

class SaveResultListener implements LoadCallback {
	final AddressEditView owner;

	SaveResultListener(final AddressEditView owner) {
		this.owner = owner;
	}

	@Override
	public void OK2Do() {
		owner.setLoading(false);
		if (owner.requestHandler.getData() != null) {

			// ReceiveResult answers submitReceiveInfo, for both create and update.
			if (owner.requestHandler.getData() instanceof ReceiveResult) {
				ReceiveResult result = (ReceiveResult) owner.requestHandler
						.getData();
				if (result.getStatus()) {
					if (owner.original == null) {
						ToastUtil.toastInCenter(owner.context,
								R.string._newaddress_success);
						// The new id comes back as a string; if it is not a number the draft keeps
						// its previous id and the save still counts as done.
						try {
							owner.draft.setRecvAddrId(Integer
									.valueOf(result.getRecvAddrId()));
						} catch (Exception e) {
						}
					} else {
						ToastUtil.toastInCenter(owner.context,
								R.string._editaddress_success);
					}
					// An existing selection is left alone; after an empty list in select mode it
					// was cleared, so the new address becomes the pick.
					if (AddressEditView.selectedAddress == null) {
						AddressEditView.selectedAddress = owner.draft;
					}
					InputMethodManager imm = (InputMethodManager) owner.context.
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(owner.areaView.getWindowToken(),0);
					owner.backListener.onClick(null);
					return;
				} else if (result.getRecvAddrId() != null) {
					// A failed save that still carries an id: a negative id gets the list-full
					// message and returns; any other id falls through to the generic failure
					// toast.
					try {
						// a negative id means the address list is full
						int recv = Integer.valueOf(result.getRecvAddrId());
						if (recv < 0) {
							ToastUtil.toastInCenter(owner.context, "新建地址失败，地址列表已达上限，请尝试修改或删除原有地址");
							return;
						}
					} catch (Exception e) {
					}
				} else if (!result.isLogOn()) {
				}
			} else if (owner.requestHandler.getData() instanceof UpdateResult) {
				// On success, a selection whose id equals the draft's id is cleared; the ids are
				// compared with ==.
				if (((UpdateResult) owner.requestHandler.getData()).isSuccess()) {
					ToastUtil.toastInCenter(owner.context, "删除地址成功");
					if (AddressEditView.selectedAddress != null) {
						if (owner.draft.getRecvAddrId() == AddressEditView.selectedAddress
								.getRecvAddrId())
							AddressEditView.selectedAddress = null;
					}
					InputMethodManager imm = (InputMethodManager) owner.context.
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(owner.areaView.getWindowToken(),0);
					owner.backListener.onClick(null);
					return;
				} else {
					ToastUtil.toastInCenter(owner.context, "删除地址失败,请稍后再试");
					return;
				}
			}
		}
		// Reached when there is no data, the data is of another type, or a failed ReceiveResult
		// had no negative id; both branches show the same toast.
		if (owner.original == null) {
			ToastUtil.toastInCenter(owner.context, R.string.err_operation_failed);
		} else {
			ToastUtil.toastInCenter(owner.context, R.string.err_operation_failed);
		}
	}

	@Override
	public void Fail2Do() {
		owner.setLoading(false);
	}
}
