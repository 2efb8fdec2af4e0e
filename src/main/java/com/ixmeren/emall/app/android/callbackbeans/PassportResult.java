/*
 * Login or sign-up answer that adds the user id, user name and nickname to the inherited status;
 * only the nickname has a setter.
 */
package com.ixmeren.emall.app.android.callbackbeans;

/**
 * 登录/注册返回的通行证结果；isSuccess 和 reason 继承自 StatusAndResonResult。
 */
public class PassportResult extends StatusAndResonResult {

	private static final long serialVersionUID = 1L;

	private int uid;
	private String userName;
	private String nickName;

	public int getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
