/*
 * A mutable row bean for the filter screen. It is made with no arguments, and its title, selected
 * text and group index are then filled through setters.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 筛选页的一行：属性组名、已选的值和组下标。
 */
public class FilterItem {

	private String title;
	private String selectStr;
	private int groupIndex;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSelectStr() {
		return selectStr;
	}

	public void setSelectStr(String selectStr) {
		this.selectStr = selectStr;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}
}
