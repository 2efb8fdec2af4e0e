/*
 * Gson type token for List<AddressResult>, so BaseTask can deserialize the list reply into address
 * objects.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<AddressResult>> {
	final AddressListView owner;

	AddressListTypeToken(final AddressListView owner) {
		this.owner = owner;
	}
}
