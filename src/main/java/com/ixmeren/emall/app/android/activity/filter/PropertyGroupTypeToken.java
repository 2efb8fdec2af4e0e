/*
 * A Gson type token that captures List<PropertyGroup> for reading a JSON array, and keeps the
 * FilterLoadTask that created it.
 */
package com.ixmeren.emall.app.android.activity.filter;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.PropertyGroup;

import java.util.List;

class PropertyGroupTypeToken extends TypeToken<List<PropertyGroup>> {
	final FilterActivity.FilterLoadTask parent;

	PropertyGroupTypeToken(FilterActivity.FilterLoadTask task) {
		super();
		parent = task;
	}
}
