/*
 * Gson type token that captures the generic type List<AddressZoneResult> so a JSON array of
 * address zones can be parsed into a typed list.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.AddressZoneResult;

import java.util.List;

class AddressZoneTypeToken extends
		TypeToken<List<AddressZoneResult>> {

	final AddressEditLayout layout;

	AddressZoneTypeToken(AddressEditLayout addresseditlayout) {
		layout = addresseditlayout;
	}
}
