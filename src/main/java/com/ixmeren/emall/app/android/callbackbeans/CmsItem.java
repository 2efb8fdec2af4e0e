/*
 * Display item with a flag, type, keyword, type name, image address and search parameters. It can
 * be built whole by the full constructor or left empty for a parser to fill. Only type and
 * searchParams can be changed afterwards.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.Map;

/**
 * 运营配置的一项(热门搜索词、店铺关键词等)。type 1 商品(typeName 为商品 id)，2 店铺、3 国家馆
 * (typeName 为英文名)，其他为搜索(searchParams，没有 keyword 参数时用 keyword)；flag 为 0 的才展示。
 */
public class CmsItem {

	private int flag;
	private int type;
	private String keyword;
	private String typeName;
	private String imgUrl;
	private Map<String, String> searchParams;

	/**
	 * Leaves every field at its default: 0 for flag and type and null for the rest, so by the flag
	 * rule such an item counts as shown.
	 */
	public CmsItem() {
	}

	public CmsItem(int flag, int type, String keyword, String typeName, String imgUrl, Map<String, String> searchParams) {
		this.flag = flag;
		this.type = type;
		this.keyword = keyword;
		this.typeName = typeName;
		this.imgUrl = imgUrl;
		this.searchParams = searchParams;
	}

	public int getFlag() {
		return flag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getTypeName() {
		return typeName;
	}

	public Map<String, String> getSearchParams() {
		return searchParams;
	}

	public void setSearchParams(Map<String, String> searchParams) {
		this.searchParams = searchParams;
	}
}
