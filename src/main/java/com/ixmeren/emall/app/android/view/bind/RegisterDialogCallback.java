package com.ixmeren.emall.app.android.view.bind;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

class RegisterDialogCallback implements ConfirmDialog.DialogListener {
	final BindCheckListener owner;

	RegisterDialogCallback(BindCheckListener owner) {
		this.owner = owner;
	}

	/**
	 * The account page gives way to RegisterView (showView adds it only onto the first view).
	 */
	@Override
	public void onOKClick() {
		((LoginActivity) owner.owner.context).goBack();
		((LoginActivity) owner.owner.context).showView(new RegisterView(owner.owner.context, owner.owner.account));
	}

	/**
	 * Cancel takes no action.
	 */
	@Override
	public void onCancleClick() {
	}
}
