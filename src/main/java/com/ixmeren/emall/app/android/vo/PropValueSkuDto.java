/*
 * A serializable pairing of one property value with its SKU id and a selection flag stored as a
 * string.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

/**
 * 一个属性值及其对应的 SKU。skuId 为 null 表示该值不可选；selected 为 "1" 表示选中，"0" 表示未选中。
 */
public class PropValueSkuDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String propValue;
	private Integer skuId;
	private String selected;

	public String getPropValue() {
		return propValue;
	}

	public Integer getSkuId() {
		return skuId;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		// Putting the constant first means a null flag reads as not selected, and so does any
		// value other than 1.
		return "1".equals(selected);
	}
}
