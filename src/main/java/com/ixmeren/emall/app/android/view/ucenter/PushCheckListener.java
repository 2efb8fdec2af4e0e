/*
 * Reacts to the push checkbox on the settings screen. It keeps the view's pushEnabled flag in
 * step, saves the choice under the "push" key in the view's preferences, and then asks the
 * application to set up push again.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.ixmeren.emall.app.android.MLWApplication;

 class PushCheckListener implements CompoundButton.OnCheckedChangeListener {

    	PushCheckListener(SettingsView owner) {
    		this.owner = owner;
    	}

		final SettingsView owner;
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			owner.pushEnabled = isChecked;
			SharedPreferences.Editor edit = owner.prefs.edit();
			edit.putBoolean("push", isChecked);
			// commit writes synchronously, so the stored value is already in place when setupPush
			// runs.
			edit.commit();
			((MLWApplication) ((Activity) owner.context).getApplication()).setupPush();
		}
	}
