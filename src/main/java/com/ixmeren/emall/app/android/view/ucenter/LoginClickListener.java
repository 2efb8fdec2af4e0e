/*
 * Replays a click on list position 4 (feedback) with id 1, going through the settings list's own
 * item-click handling.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    	final SettingsView owner;
    	
    	LoginClickListener(SettingsView owner) {
    		this.owner = owner;
    	}
    	
		@Override
		public void onClick(View v) {
			owner.itemClickListener.onItemClick(owner.listView, null, 4, 1); 
		}
	}
