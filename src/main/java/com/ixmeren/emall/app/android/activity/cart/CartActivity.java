/*
 * Builds the cart screen in code: a full-size frame inside a coloured linear layout hosts the
 * pages. The cart page is placed only on a fresh start, and showFragment replaces the current page
 * while recording the step on the back stack under its tag. The transaction field is reused for
 * every commit and carries nothing between calls.
 */
package com.ixmeren.emall.app.android.activity.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.fragment.cart.CartFragment;

/**
 * 购物车页面。The cart fragment is the first page and is not on the back stack. The order pages
 * (OrderFragment, PriviFragment, GiftCardActiviteFragment) are pushed over it with showFragment,
 * so Back returns to the page below.
 */
public class CartActivity extends BaseActivity {
	private FrameLayout fragmentContainer;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.ucenter_bg_color));
		fragmentContainer = new FrameLayout(this);
		// The container needs an id so fragment transactions can target it.
		fragmentContainer.setId(1);
		contentLayout.addView(fragmentContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// After a restore the fragment manager brings the pages back itself.
		if (savedInstanceState == null) {
			transaction = getSupportFragmentManager().beginTransaction();
			// Replace with no back-stack entry, so Back on the cart page finds an empty stack and
			// leaves the activity.
			transaction.replace(fragmentContainer.getId(), new CartFragment(), "CartFragment");
			transaction.commit();
		}
		// Setting the content after the commit still works because commit only schedules the
		// transaction, which runs once the container is attached.
		setContentView(contentLayout);
	}

	/**
	 * Pushes the page onto the back stack under the tag, so it can be found and popped again.
	 */
	public void showFragment(Fragment fragment, String tag) {
		// A commit after the activity state has been saved throws IllegalStateException, so pages
		// are pushed only while the screen is running.
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(fragmentContainer.getId(), fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commit();
	}
}
