/*
 * Holds one search suggestion: the query text, the categories it matched and an unused weight
 * string. SuggestItem has the same three fields, but the two classes share no type, so neither can
 * stand in for the other.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * @ClassName: SearchSuggestResult
 */
public class SearchSuggestResult{
	
	/**
	 * 搜索的关键词
	 */
	private String queryString;
	
	/**
	 * 命中的cat
	 */
	private List<List<String>> catInfo;
	
	/**
	 * "weight": "1" 权重，不用
	 */
	private String weight;

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	/**
	 * The outer list may be null until set, and each inner list is kept exactly as received.
	 */
	public List<List<String>> getCatInfo() {
		return catInfo;
	}

	public void setCatInfo(List<List<String>> catInfo) {
		this.catInfo = catInfo;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
