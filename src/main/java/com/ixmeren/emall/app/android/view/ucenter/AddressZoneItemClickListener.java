/*
 * Handles taps in the region list of AddressEditLayout. The picker's level decides what the tapped
 * zone becomes. At level 2 it becomes the province, at 3 the city, and in both cases its children
 * are loaded through loadZones. At level 4 or above it is the county, and the address receives all
 * three names and codes, the province and city rows are hidden, and the page is popped. Levels
 * below 2 do nothing.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.view.View;
import android.widget.AdapterView;

import com.ixmeren.emall.app.android.activity.ucenter.ReceiveAddressActivity;
import com.ixmeren.emall.app.android.callbackbeans.AddressZoneResult;
import com.ixmeren.emall.app.android.utils.Logger;

class AddressZoneItemClickListener implements AdapterView.OnItemClickListener{
	final AddressEditLayout picker;
	AddressZoneItemClickListener(AddressEditLayout picker){
		this.picker = picker;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tap position is used to index picker.zones directly, so the list must stay in the
		// same order as the adapter's rows.
		AddressZoneResult zone = (AddressZoneResult) picker.zones.get(position);
		Logger.d("code===" + zone.getAreaCode() + "      level==="
				+ picker.level);
		if (picker.level >= 4) {
			picker.address.setCounty(zone.getAreaName());
			picker.address.setCountyCode(zone.getAreaCode());
			// The city and province are copied from the views set on earlier taps, so this branch
			// assumes levels 2 and 3 were already passed.
			picker.address.setCity(picker.cityView.getName());
			picker.address.setCityCode(picker.cityView.getSelectedCode());
			picker.address.setProvince(picker.provinceView.getName());
			picker.address.setProvinceCode(picker.provinceView.getSelectedCode());
			picker.cityView.setVisibility(View.GONE);
			picker.provinceView.setVisibility(View.GONE);

			((ReceiveAddressActivity) picker.context).popPage();
		} else if (picker.level == 3) {
			picker.cityView.setZone(zone);
			picker.cityView.setVisibility(View.VISIBLE);
			picker.loadZones(zone.getAreaCode());
		} else if (picker.level == 2) {
			picker.provinceView.setZone(zone);
			picker.provinceView.setVisibility(View.VISIBLE);
			picker.loadZones(zone.getAreaCode());
		}

	}
}
