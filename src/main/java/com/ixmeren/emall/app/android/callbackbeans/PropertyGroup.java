/*
 * Holds one named group of filter properties from the server; each value is a string array read by
 * position.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * 一组筛选属性；每个属性值是 [id, 数量, 名称]。
 */
public class PropertyGroup {

	private String groupName;
	private List<String[]> propertyValues;

	public String getGroupName() {
		return groupName;
	}

	public List<String[]> getPropertyValues() {
		return propertyValues;
	}
}
