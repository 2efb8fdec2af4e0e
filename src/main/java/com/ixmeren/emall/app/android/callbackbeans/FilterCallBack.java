/*
 * Collects the category page's filter data: property groups and store filters. It also holds an
 * error code and an exception, so a failure can travel in the same object. Both lists are null
 * until set, and nothing links erroCode to exception.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * @ClassName: FilterCallBack
 * @Description: 分类页面总返回数据
 */
public class FilterCallBack {
	private int erroCode;
	/**
	 * Keeps the exception object itself rather than just a message, so the receiver can check its
	 * type.
	 */
	private Exception exception;
	private List<PropertyGroup> allProperties;
	private List<FilterStoreProperty> allStores;
	
	public int getErroCode() {
		return erroCode;
	}
	public void setErroCode(int erroCode) {
		this.erroCode = erroCode;
	}
	
	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	public List<PropertyGroup> getAllProperties() {
		return allProperties;
	}
	public void setAllProperties(List<PropertyGroup> allProperties) {
		this.allProperties = allProperties;
	}
	
	public List<FilterStoreProperty> getAllStores() {
		return allStores;
	}
	public void setAllStores(List<FilterStoreProperty> allStores) {
		this.allStores = allStores;
	}
}
