/*
 * A serializable filter value whose selection flag is the only field that changes after
 * construction.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 筛选属性组中的一个值：id、名称、商品数和是否选中。
 */
public class FilterElement implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int count;
	private boolean selected;

	public FilterElement(int id, String name, int count, boolean selected) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Changes this object in place, so every list that holds it sees the new selection.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
