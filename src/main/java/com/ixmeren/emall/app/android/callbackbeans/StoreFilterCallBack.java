/*
 * Carries a store page's filter data: property groups plus an error code and an exception for
 * failures. It matches FilterCallBack without the store list, and the list is null until set.
 */
package com.ixmeren.emall.app.android.callbackbeans;

import java.util.List;

/**
 * 店铺分类页面总返回数据
 * @ClassName: StoreFilterCallBack
 */
public class StoreFilterCallBack {

	private int erroCode;
	private Exception exception;
	private List<PropertyGroup> allProperties;
	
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

}
