/*
 * Fills the search suggestion list, each freshly inflated row showing the suggested query string.
 * When category info exists, the row also shows an approximate product count taken from the first
 * category entry. convertView is never reused, so a row without category info keeps the layout's
 * default count text.
 */
package com.ixmeren.emall.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.SearchSuggestResult;

import java.util.List;

// 联想词列表填充adapter
public class SearchSuggestAdapter extends ArrayAdapter<SearchSuggestResult> {
	
	private int layoutRes;

	public SearchSuggestAdapter(Context context, int resource, List<SearchSuggestResult> objects) {
		super(context, resource, objects);
		layoutRes = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchSuggestResult result = getItem(position);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutRes, parent, false);

		TextView prod = (TextView) view.findViewById(R.id.searching_suggest_item_tv_prod);
		prod.setText(result.getQueryString());

		// The text uses field 2 of the first category entry. An empty getCatInfo() list leaves
		// the count text unset.
		TextView count = (TextView) view.findViewById(R.id.searching_suggest_item_tv_count);
		// 取第一个类目信息中的商品数量
		if (!result.getCatInfo().isEmpty()) {
			// The first entry must have an element at index 2; the text reads 约N个商品, e.g. a value
			// of 120 gives 约120个商品.
			count.setText("约" + result.getCatInfo().get(0).get(2) + "个商品");
		}

		return view;

	}

}
