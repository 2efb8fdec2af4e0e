/*
 * Gson TypeToken subclass whose getType yields List<SearchSuggestResult>, used to parse suggestion
 * responses. The watcher reference is only stored.
 */
package com.ixmeren.emall.app.android.activity;

import com.google.gson.reflect.TypeToken;
import com.ixmeren.emall.app.android.callbackbeans.SearchSuggestResult;

import java.util.List;

class SuggestResultType extends TypeToken<List<SearchSuggestResult>> {

	final SuggestTextWatcher watcher;

	SuggestResultType(SuggestTextWatcher watcher) {
		this.watcher = watcher;
	}

}
