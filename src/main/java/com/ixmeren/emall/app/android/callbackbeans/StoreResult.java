/*
 * Holds two lists of StoreItem, one for stores and one for countries, using the same item type.
 * Both are null until set.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * @ClassName: StoreResult
 */
public class StoreResult {
	private List<StoreItem> store;//店铺
	private List<StoreItem> country;//国家

	public List<StoreItem> getStore() {
		return store;
	}

	public void setStore(List<StoreItem> store) {
		this.store = store;
	}

	public List<StoreItem> getCountry() {
		return country;
	}

	public void setCountry(List<StoreItem> country) {
		this.country = country;
	}
}
