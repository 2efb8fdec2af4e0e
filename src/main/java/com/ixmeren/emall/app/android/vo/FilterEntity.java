/*
 * A serializable filter group whose list of values is attached separately after construction.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个筛选属性组：组下标、组名和它的值。
 */
public class FilterEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int groupIndex;
	private String groupName;
	private ArrayList<FilterElement> element;

	/**
	 * element is not set here, so getElement returns null until setElement is called.
	 */
	public FilterEntity(int groupIndex, String groupName) {
		this.groupIndex = groupIndex;
		this.groupName = groupName;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public String getGroupName() {
		return groupName;
	}

	public ArrayList<FilterElement> getElement() {
		return element;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through getElement.
	 */
	public void setElement(ArrayList<FilterElement> element) {
		this.element = element;
	}
}
