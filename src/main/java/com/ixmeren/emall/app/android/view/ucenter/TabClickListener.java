/*
 * Handles clicks on the address zone picker's level tabs, stepping the selection back to an
 * earlier level. Id 100001 hides both the province and city views and reloads top-level zones from
 * rootCode at level 1. Id 100002 hides only the city view and reloads the children of the chosen
 * province at level 2. Any other id is ignored.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final AddressEditLayout layout;

	TabClickListener(AddressEditLayout addresseditlayout) {
		layout = addresseditlayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 100001:
			layout.provinceView.setVisibility(View.GONE);
			layout.cityView.setVisibility(View.GONE);
			layout.level = 1;
			layout.loadZones(layout.rootCode);
			break;
		case 100002:
			layout.cityView.setVisibility(View.GONE);
			layout.level = 2;
			layout.loadZones(layout.provinceView.getSelectedCode());
			break;
		}

	}
}
