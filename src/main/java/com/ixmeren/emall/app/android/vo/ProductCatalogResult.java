/*
 * Pairs an integer id with a display name for one category entry, and exposes both through
 * getters.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 一级分类(category/firstCates)列表中的一项。
 */
public class ProductCatalogResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
