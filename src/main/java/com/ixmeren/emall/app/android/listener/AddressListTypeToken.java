/*
 * Captures List<AddressResult> as a reflective generic Type for AddressListLoader's parsing;
 * getType returns that list type.
 */
package com.ixmeren.emall.app.android.listener;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<AddressResult>> {
    final AddressListLoader owner;
    AddressListTypeToken(AddressListLoader addressListLoader) {
        owner = addressListLoader;
    }
}
