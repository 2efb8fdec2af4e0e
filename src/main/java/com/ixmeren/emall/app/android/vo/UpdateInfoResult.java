/*
 * Extends the shared status result with one message string, which is read through getMsg.
 */
package com.ixmeren.emall.app.android.vo;

import com.ixmeren.emall.app.android.callbackbeans.StatusAndResonResult;

/**
 * 修改用户信息返回的结果：isSuccess 和提示信息 msg。
 */
public class UpdateInfoResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private String msg;

	public String getMsg() {
		return msg;
	}
}
