/*
 * Fetches search suggestions as the user types on the searching screen. Each non-empty change
 * shows the clear button and starts a background BaseTask. That task sends a GET with the current
 * input, size 10 and source android-phone, and its result goes to the activity's handler, parsed
 * as a list of SearchSuggestResult. Emptying the text hides the clear button and the suggestion
 * list and shows the suggestion container again.
 */
package com.ixmeren.emall.app.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class SuggestTextWatcher implements TextWatcher {

	final SearchingActivity activity;

	SuggestTextWatcher(SearchingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
			Map<String, String> params = new HashMap<String, String>();
			// The query reads searchInput rather than s, so it always sends the input's full
			// current text.
			params.put("q", activity.searchInput.getText().toString());
			params.put("size", "10");
			params.put("source", "android-phone");
			RequestObject ro = new RequestObject(activity.getApplicationContext(), "http://suggest.example/suggest/product/select", params, RequestManager.METHOD_GET);
			ro.setCallbackParam("result");
			
			Type type = new SuggestResultType(this).getType();
			// The task runs on a new thread for each change, and its results come back through the
			// activity's handler.
			BaseTask taskList = new BaseTask(ro, type, activity.handler);
			new Thread(taskList).start();
		} else {
			activity.clearButton.setVisibility(View.GONE);
			activity.suggestList.setVisibility(View.GONE);
			activity.suggestContainer.setVisibility(View.VISIBLE);
		}
	}

}
