/*
 * Turns a promotional item's type and parameters into navigation. Type 1 opens a product detail
 * page. Types 2 and 3 set fields on MainActivity and switch its tab bar to item 1. Search types
 * clear the application's sort filters and launch SearchResultActivity with selected parameters
 * copied into extras. FlashItem and CmsItem get parallel handling that differs in where the values
 * come from and in the fallback case. searchInStore is a separate path that clears category
 * filters and opens StoreSearchResultActivity.
 */
package com.ixmeren.emall.app.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixmeren.emall.app.android.MLWApplication;
import com.ixmeren.emall.app.android.activity.ActionActivity;
import com.ixmeren.emall.app.android.activity.MainActivity;
import com.ixmeren.emall.app.android.activity.SearchResultActivity;
import com.ixmeren.emall.app.android.activity.product.ProductDetailActivity;
import com.ixmeren.emall.app.android.activity.store.StoreSearchResultActivity;
import com.ixmeren.emall.app.android.callbackbeans.CmsItem;
import com.ixmeren.emall.app.android.vo.FlashItem;
import com.ixmeren.emall.app.android.vo.NationName;

import java.util.Map;
import java.util.Map.Entry;

public class SearchUtil {

	/**
	 * Same text as the extra key the search methods use for the keyword.
	 */
	public static final String KEYWORD = "keyword";

	/** 搜索 FlashItem 携带的参数，开启相应页面 */
	public static void search(Context context, FlashItem flashItem) {
		// Dispatches on the type: 1, 2, 3 and 4 each have a branch, and any other value falls to
		// the ActionActivity branch.
		int type = flashItem.getType();
		if (1 == type) {
			Intent intent = new Intent(context, ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			// proId is held in the params map as a string and parsed here. A missing or
			// non-numeric value makes parseInt throw NumberFormatException, so no page opens.
			bundle.putInt("proId", Integer.parseInt((String) flashItem.getParams().get("proId")));
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (2 == type) {
			// Only a MainActivity context is updated, and from any other context this branch does
			// nothing. The same name goes to both storeName and eName, proType becomes 0, and the
			// fields are assigned before the tab switch.
			if (context instanceof MainActivity) {
				((MainActivity) context).storeName = flashItem.getParams().get("name");
				((MainActivity) context).eName = flashItem.getParams().get("name");
				((MainActivity) context).proType = 0;
				((MainActivity) context).tabBar.selectItem(1);
			}
		} else if (3 == type) {
			// NationName.valueOf needs the name to match an enum constant exactly, otherwise it
			// throws and the tab does not change. proType 1 tells this case apart from the store
			// branch's 0.
			if (context instanceof MainActivity) {
				((MainActivity) context).nationIndex = NationName.getIndexByNationName(NationName.valueOf(flashItem.getParams().get("name")));
				((MainActivity) context).eName = flashItem.getParams().get("name");
				((MainActivity) context).proType = 1;
				((MainActivity) context).tabBar.selectItem(1);
			}
		} else if (4 == type) {
			// Clears the shared sort filters on the application object so that a new search does
			// not start with filters left from an earlier one.
			MLWApplication app = (MLWApplication) context.getApplicationContext();
			if (app != null && app.sortFilters != null) {
				app.sortFilters.clear();
			}
			Intent intent = new Intent(context, SearchResultActivity.class);
			Bundle bundle = new Bundle();
			Map<String, String> params = flashItem.getParams();
			// Only listed keys with non-empty values are copied, all as string extras, and "sort"
			// is renamed "sortCode". Example: {keyword=shoes, sort=2, color=red} gives extras
			// keyword=shoes and sortCode=2, and color is dropped.
			if (params != null && params.size() > 0) {
				for (Entry<String, String> entry : params.entrySet()) {
					// This unbraced if covers the whole else-if chain below, so an empty value
					// skips its key entirely.
					if (!TextUtils.isEmpty(params.get(entry.getKey())))
						if ("keyword".equals(entry.getKey())) {
							bundle.putString("keyword", params.get(entry.getKey()));
						} else if ("sort".equals(entry.getKey())) {
							bundle.putString("sortCode", params.get(entry.getKey()));
						} else if ("brandId".equals(entry.getKey())) {
							bundle.putString("brandId", params.get(entry.getKey()));
						} else if ("placeId".equals(entry.getKey())) {
							bundle.putString("placeId", params.get(entry.getKey()));
						} else if ("startPrice".equals(entry.getKey())) {
							bundle.putString("startPrice", params.get(entry.getKey()));
						} else if ("endPrice".equals(entry.getKey())) {
							bundle.putString("endPrice", params.get(entry.getKey()));
						} else if ("pIds".equals(entry.getKey())) {
							bundle.putString("pIds", params.get(entry.getKey()));
						}
				}
			}
			// A null or empty params map still launches SearchResultActivity, just with no extras.
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			// Any type other than 1 to 4 opens ActionActivity. Unlike branch 4, getParams() is
			// dereferenced here without a null check.
			Intent intent = new Intent(context, ActionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("actName", flashItem.getParams().get("actName"));
			bundle.putString("actUrl", flashItem.getParams().get("actUrl"));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/** 搜索 CmsItem 携带的参数，开启相应页面 */
	public static void search(Context context, CmsItem cmsItem) {
		// Here typeName carries the single value: a product id for type 1, a store name for 2 and
		// a nation name for 3. Every other type, including 4, is treated as a search.
		int type = cmsItem.getType();
		if (1 == type) {
			Intent intent = new Intent(context, ProductDetailActivity.class);
			Bundle bundle = new Bundle();
			// Same parse rule as the FlashItem path: a non-numeric typeName throws
			// NumberFormatException.
			bundle.putInt("proId", Integer.parseInt(cmsItem.getTypeName()));
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (2 == type) {
			// Unlike the FlashItem path, only storeName is set, and eName and proType keep their
			// previous values.
			if (context instanceof MainActivity) {
				((MainActivity) context).storeName = cmsItem.getTypeName();
				((MainActivity) context).tabBar.selectItem(1);
			}
		} else if (3 == type) {
			// Only nationIndex is set. An unknown name makes valueOf throw before the tab switch.
			if (context instanceof MainActivity) {
				((MainActivity) context).nationIndex = NationName.getIndexByNationName(NationName.valueOf(cmsItem.getTypeName()));
				((MainActivity) context).tabBar.selectItem(1);
			}
		} else {
			MLWApplication app = (MLWApplication) context.getApplicationContext();
			if (app != null && app.sortFilters != null) {
				app.sortFilters.clear();
			}
			Intent intent = new Intent(context, SearchResultActivity.class);
			Bundle bundle = new Bundle();
			// Same copy rules as the FlashItem path, plus the scid key. The empty check here reads
			// entry.getValue() directly.
			Map<String, String> searchParams = cmsItem.getSearchParams();
			if (searchParams != null && searchParams.size() > 0) {
				for (Entry<String, String> entry : searchParams.entrySet()) {
					if (!TextUtils.isEmpty(entry.getValue()))
						if ("keyword".equals(entry.getKey())) {
							bundle.putString("keyword", searchParams.get(entry.getKey()));
						} else if ("sort".equals(entry.getKey())) {
							bundle.putString("sortCode", searchParams.get(entry.getKey()));
						} else if ("brandId".equals(entry.getKey())) {
							bundle.putString("brandId", searchParams.get(entry.getKey()));
						} else if ("placeId".equals(entry.getKey())) {
							bundle.putString("placeId", searchParams.get(entry.getKey()));
						} else if ("startPrice".equals(entry.getKey())) {
							bundle.putString("startPrice", searchParams.get(entry.getKey()));
						} else if ("endPrice".equals(entry.getKey())) {
							bundle.putString("endPrice", searchParams.get(entry.getKey()));
						} else if ("pIds".equals(entry.getKey())) {
							bundle.putString("pIds", searchParams.get(entry.getKey()));
						} else if ("scid".equals(entry.getKey())) {
							bundle.putString("scid", searchParams.get(entry.getKey()));
						}
				}
			}

			// A non-empty keyword from searchParams wins. Otherwise the item's own getKeyword() is
			// used, so an item with no search params can still search by its keyword.
			if (TextUtils.isEmpty(bundle.getString("keyword"))) {
				bundle.putString("keyword", cmsItem.getKeyword());
			}
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Clears categoryFilters rather than sortFilters, then passes keyword and storeName through
	 * exactly as given.
	 */
	public static void searchInStore(Context context, String keyword, String storeName) {
		MLWApplication app = (MLWApplication) context.getApplicationContext();
		if (app != null && app.categoryFilters != null)
			app.categoryFilters.clear();
		Intent intent = new Intent(context, StoreSearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		bundle.putString("storeName", storeName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
