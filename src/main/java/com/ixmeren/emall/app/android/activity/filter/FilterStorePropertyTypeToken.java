/*
 * A Gson type token that captures List<FilterStoreProperty>, so a JSON array can be turned into
 * that generic list; it also keeps the FilterLoadTask it was created for.
 */
package com.ixmeren.emall.app.android.activity.filter;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.FilterStoreProperty;

import java.util.List;

class FilterStorePropertyTypeToken extends
		TypeToken<List<FilterStoreProperty>> {
	final FilterActivity.FilterLoadTask parent;

	FilterStorePropertyTypeToken(FilterActivity.FilterLoadTask fliterloadtask) {
		super();
		parent = fliterloadtask;
	}
}
