/*
 * Click handler for a ProtocolView that casts the view's context to LoginActivity and calls
 * goBack; any other context type fails the cast.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.view.View;

import com.ixmeren.emall.app.android.activity.LoginActivity;

class BackClickListener implements View.OnClickListener {
	final ProtocolView owner;

	BackClickListener(ProtocolView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		((LoginActivity) owner.context).goBack();
	}
}
