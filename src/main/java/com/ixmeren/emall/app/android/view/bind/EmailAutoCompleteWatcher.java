/*
 * Suggests email addresses in an AutoCompleteTextView. Once the text holds exactly one '@' after
 * at least one character, it joins the part up to '@' with each of nine common domains into a
 * dropdown adapter. Any other text clears the adapter.
 */
package com.ixmeren.emall.app.android.view.bind;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

public class EmailAutoCompleteWatcher implements TextWatcher {
	private ArrayAdapter<String> adapter;

	private AutoCompleteTextView emailInput;
	private String[] domains = new String[] { "163.com", "qq.com", "foxmail.com", "126.com", "sina.com", "yahoo.com", "sohu.com", "139.com", "gmail.com" };

	public EmailAutoCompleteWatcher(AutoCompleteTextView emailInput) {
		this.emailInput = emailInput;
	}

	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = s.toString();
		// Suggest common mail domains once the input holds exactly one '@' after a user part
		if (s == null || input.indexOf("@") <= 0 || input.indexOf("@") != input.lastIndexOf("@")) {
			emailInput.setAdapter((ArrayAdapter<String>) null);
			return;
		}
		if (emailInput.getAdapter() == null) {
			String[] emails = new String[domains.length];
			for (int i = 0; i < domains.length; i++)
				emails[i] = input.substring(0, input.indexOf("@") + 1) + domains[i];
			adapter = new ArrayAdapter<String>(emailInput.getContext(), android.R.layout.simple_dropdown_item_1line, emails);
			emailInput.setAdapter(adapter);
		}
	}
}
