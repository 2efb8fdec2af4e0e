package com.ixmeren.emall.app.android.view.bind;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class RegisterDialogCallback implements ConfirmDialog.DialogListener {
	final BindCheckListener owner;

	RegisterDialogCallback(BindCheckListener owner) {
		this.owner = owner;
	}

	/**
	 * RegisterView is shown first, then removeTopView runs.
	 */
	@Override
	public void onOKClick() {
		((LoginActivity) owner.owner.context).showView(new RegisterView(owner.owner.context, owner.owner.account));
		((LoginActivity) owner.owner.context).removeTopView();
	}

	/**
	 * Cancel takes no action.
	 */
	@Override
	public void onCancleClick() {
	}
}
