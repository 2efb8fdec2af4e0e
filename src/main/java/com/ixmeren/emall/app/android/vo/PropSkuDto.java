/*
 * Data holder that extends SinglePropSkuDto with a nullable Integer id and a name string. All
 * other state and behaviour come from the parent, and the class is marked Serializable.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public class PropSkuDto extends SinglePropSkuDto implements Serializable {

	private static final long serialVersionUID = 3888811429392606586L;

	private Integer mapProPropId;
	private String mapPropName;
	
	public PropSkuDto() {

	}

	public Integer getMapProPropId() {
		return mapProPropId;
	}

	public void setMapProPropId(Integer mapProPropId) {
		this.mapProPropId = mapProPropId;
	}

	public String getMapPropName() {
		return mapPropName;
	}

	public void setMapPropName(String mapPropName) {
		this.mapPropName = mapPropName;
	}
	
}
