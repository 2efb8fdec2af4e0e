/*
 * Handles the result of an address zone load. A non-empty zone list is stored in zoneCache under
 * the code that was requested, the picker's level goes up by one, and the layout builds that
 * level's choices. An empty or null result only stops the loading indicator, so the level stays
 * where it was.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.ixmeren.emall.app.android.callbackbeans.AddressZoneResult;
import com.ixmeren.emall.app.android.listener.LoadCallback;

import java.util.List;

class ZoneLoadCallback implements LoadCallback {

	final AddressEditLayout layout;

	ZoneLoadCallback(AddressEditLayout addresseditlayout) {
		layout = addresseditlayout;
	}

	@Override
	public void OK2Do() {
		layout.setLoading(false);
		// The result is cast to a list of AddressZoneResult without a check, so the task must
		// produce that type.
		if (layout.addressTask.getData() != null) {
			List<AddressZoneResult> zones = (List<AddressZoneResult>) layout.addressTask
					.getData();
			// An empty list is neither cached nor displayed, so loading that code again repeats
			// the request.
			if (zones.size() > 0) {
				layout.zoneCache.put(layout.currentCode, zones);
				// The level goes up only after a load succeeds; TabClickListener sets the level
				// lower before reloading an earlier one.
				layout.level = 1 + layout.level;
				AddressEditLayout.callBuildZone(layout, layout.currentCode);
			}
		}
	}

	@Override
	public void Fail2Do() {
		// On failure the cache, the level and the displayed zones are all left unchanged.
		layout.setLoading(false);
	}
}
