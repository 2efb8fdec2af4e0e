/*
 * Abstract serializable base; each subclass implements getId, and the call site infers its generic
 * return type.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	/** 获取id */
	abstract public <T extends Serializable> T getId();
	
}
