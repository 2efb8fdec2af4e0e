/*
 * Handles the settings screen's back button by always finishing the hosting activity. When the
 * user is not logged in and the settings activity's returnToMain flag is set, it first starts the
 * main activity with an "index" extra of 0, so the user lands there instead of on whatever screen
 * lies below.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.AppConfig;

 class BackClickListener3 implements View.OnClickListener {

    	BackClickListener3(SettingsView owner) {
    		this.owner = owner;
    	}

		final SettingsView owner;
		
		@Override
		public void onClick(View v) {
			if (!AppConfig.isLoggedIn && ((SettingsActivity) owner.context).returnToMain) {
				Intent intent = new Intent(owner.context, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("index", 0);
				intent.putExtras(bundle);
				owner.context.startActivity(intent);
			}
			((Activity) owner.context).finish();
		}
	}
