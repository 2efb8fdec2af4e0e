/*
 * Base for clickable home items; its type, image address and parameter map are read through
 * getters only.
 */
package com.ixmeren.emall.app.android.vo;

import java.util.Map;

/**
 * 首页上可点击的一项(导航、活动图片等)：图片地址、类型和打开时用的参数。
 * type 1 商品(params.proId)，4 搜索(params.keyword)，5 活动页(params.actName、actUrl)。
 */
public class IndexItem {

	private int type;
	private String imgUrl;
	private Map<String, String> params;

	public int getType() {
		return type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Returns the map itself; a key a given type needs may be absent, and then get returns null.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
