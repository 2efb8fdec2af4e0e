/*
 * Read-only answer holding a code plus the bound phone and email; with no setters or constructor,
 * the fields change only through reflective parsing such as Gson's.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 找回密码时帐号检查的结果：code 以及绑定的手机和邮箱。
 */
public class BindCheckResult {

	private int code;
	private String phone;
	private String email;

	public int getCode() {
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
