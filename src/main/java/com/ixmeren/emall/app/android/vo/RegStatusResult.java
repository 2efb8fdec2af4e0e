/*
 * The outcome of a registration check: a success flag plus a string map of error details.
 */
package com.ixmeren.emall.app.android.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 注册检查(check/jsonp)返回的结果；失败原因在 errDetail 的 commonMsg 里。
 */
public class RegStatusResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean isSuccessFlag;
	/**
	 * Has no initializer, so getErrDetail returns null unless the map was filled.
	 */
	private Map<String, String> errDetail;

	public boolean isSuccessFlag() {
		return isSuccessFlag;
	}

	public Map<String, String> getErrDetail() {
		return errDetail;
	}
}
