/*
 * Read-only search answer; numFound is stored apart from productList, so it is not derived from
 * the list's size.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * 搜索商品(search/getprods)返回的结果。
 */
public class FoundProductResult {

	private int numFound;
	private List<SearchProduct> productList;

	public int getNumFound() {
		return numFound;
	}

	public List<SearchProduct> getProductList() {
		return productList;
	}
}
