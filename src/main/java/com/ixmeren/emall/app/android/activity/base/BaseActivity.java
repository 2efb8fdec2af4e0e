/*
 * Adds three services to FragmentActivity for the app's screens. It replays a Back key pair so
 * in-page buttons act like the hardware key. It parks one click listener with its view until a
 * result whose request code is that view's id arrives. It records attached fragments so
 * getFragments can list the live ones. The pendingClick/pendingView pair is the only state that
 * setPendingClick and onActivityResult share, so the click must be stored before the activity for
 * result is started with v.getId() as its request code.
 */
package com.ixmeren.emall.app.android.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: back presses from in-page buttons, a click replayed after login and the
 * quit prompt.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Replayed by onActivityResult when the request with code pendingView.getId() returns OK.
	 */
	private View.OnClickListener pendingClick;
	private View pendingView;

	/**
	 * Every fragment attached to this activity; getFragments keeps those still added.
	 */
	private final List<Fragment> attachedFragments = new ArrayList<Fragment>();

	/**
	 * Replays a back press on the host: the key goes through onKeyDown/onKeyUp as a real one does.
	 */
	public void simulateBackPress() {
		// Down then up: the default Activity handling starts tracking Back on the down event and
		// acts on the up, so sending only one of them would not go back.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Keeps a click to run again once the login started with request code v.getId() returns OK.
	 */
	public void setPendingClick(View.OnClickListener l, View v) {
		// Only one click is kept; a second call before the result arrives replaces the first.
		pendingClick = l;
		pendingView = v;
	}

	/**
	 * Asks whether to quit; OK finishes the activity.
	 */
	public void showQuitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string._quit_confirm));
		dialog.setListener(new QuitDialogListener(this));
		dialog.show();
	}

	/**
	 * The fragments currently added to this activity, in the order they were first attached.
	 */
	public List<Fragment> getFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (Fragment f : attachedFragments) {
			// Fragments are never removed from attachedFragments, so isAdded and the host check
			// drop those that were detached or belong to another instance of this activity.
			if (f.isAdded() && f.getActivity() == this) {
				fragments.add(f);
			}
		}
		return fragments;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// onAttachFragment runs again when a fragment is re-attached; the contains check keeps
		// each fragment once, at its first position.
		if (!attachedFragments.contains(fragment)) {
			attachedFragments.add(fragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code pass through and leave the parked click in place.
		if (pendingView != null && requestCode == pendingView.getId()) {
			View.OnClickListener l = pendingClick;
			View v = pendingView;
			// Both fields are cleared before the replay, so a click that again needs login can
			// park itself anew without being wiped; a result other than OK drops the click.
			pendingClick = null;
			pendingView = null;
			if (resultCode == Activity.RESULT_OK && l != null) {
				l.onClick(v);
			}
		}
	}

	static class QuitDialogListener implements ConfirmDialog.DialogListener {
		final BaseActivity activity;

		QuitDialogListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOKClick() {
			// Only OK closes the screen.
			activity.finish();
		}

		/**
		 * Cancel does nothing, so the activity stays open.
		 */
		@Override
		public void onCancleClick() {
		}
	}
}
