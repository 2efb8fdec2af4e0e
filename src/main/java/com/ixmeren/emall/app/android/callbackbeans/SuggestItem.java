/*
 * Holds one search suggestion with query text, matched categories and a weight string, shaped like
 * SearchSuggestResult. The two share no type, so values must be copied field by field to move from
 * one to the other.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * @ClassName: SuggestItem
 */
public class SuggestItem {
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
