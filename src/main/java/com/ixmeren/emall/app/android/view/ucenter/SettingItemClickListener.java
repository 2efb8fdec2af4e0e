/*
 * Routes taps on the settings list by position, which must match the order of
 * SettingsView.settingItems. Position 0 clears the cache, 1 checks for an update, 3 shows the
 * about page, and 4 opens feedback. Position 2, the push row, has no case here because its
 * checkbox handles it.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.LoginActivity;
import com.ixmeren.emall.app.android.activity.SettingsActivity;
import com.ixmeren.emall.app.android.activity.base.BaseActivity;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.fragment.ucenter.FAQFragment;
import com.ixmeren.emall.app.android.fragment.ucenter.FeedbackFragment;
import com.ixmeren.emall.app.android.http.RequestManager;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

    	SettingItemClickListener(SettingsView owner) {
    		this.owner = owner;
    	}

		final SettingsView owner;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Fragment fragment;
			switch (position) {
			case 0:
				owner.clearCache();
				break;
			case 1:
				RequestManager.getInstance().checkUpdate(owner.context, false);
				break;
			case 3:
				// The about page reuses FAQFragment and tells it what to show through the "type"
				// argument.
				fragment = new FAQFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", "about");
				fragment.setArguments(bundle);
				((SettingsActivity) owner.context).showFragment(fragment);
				break;
			case 4:
				if (AppConfig.isLoggedIn) {
					fragment = new FeedbackFragment();
					((SettingsActivity) owner.context).showFragment(fragment);
				} else {
					// not logged in, need to login
	    			view = new View(owner.context);
	    			// The id 1 becomes the request code for the login activity. The placeholder
	    			// view and loginClickListener are handed to the activity as a pending click,
	    			// so feedback can be opened again once login is done.
	    			view.setId(1);
					((BaseActivity) owner.context).setPendingClick(owner.loginClickListener, view);
					
					Intent intent = new Intent();
					intent.setClass(owner.context, LoginActivity.class);
					((Activity) owner.context).startActivityForResult(intent,
							view.getId());
				}
				break;

			default:
				break;
			}
		}
	}
