/*
 * A serializable group of one property name and the list of its values, each a PropValueSkuDto
 * with its own SKU id and selection flag.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 单个属性及其各属性值对应的 SKU，PropSkuDto 在此之上加映射属性。
 */
public class SinglePropSkuDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String propName;
	private List<PropValueSkuDto> pvSkuList;

	public String getPropName() {
		return propName;
	}

	public List<PropValueSkuDto> getPvSkuList() {
		return pvSkuList;
	}
}
