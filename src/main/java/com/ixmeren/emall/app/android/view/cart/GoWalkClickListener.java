/*
 * Click handler on CartRecommendView. It starts MainActivity with the int extra "index" set to 0
 * and then finishes the current activity, so pressing back does not return to it.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.MainActivity;

/**
 * 去逛逛：opens the home tab of MainActivity and closes the cart screen. The owner's context must
 * be an Activity.
 */
class GoWalkClickListener implements View.OnClickListener {
	final CartRecommendView owner;

	GoWalkClickListener(CartRecommendView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, MainActivity.class);
		Bundle b = new Bundle();
		b.putInt("index", 0);
		intent.putExtras(b);
		// The activity is started before the cast and finish, so MainActivity opens even if the
		// cast of a non-Activity context then throws.
		owner.context.startActivity(intent);
		((Activity) owner.context).finish();
	}
}
