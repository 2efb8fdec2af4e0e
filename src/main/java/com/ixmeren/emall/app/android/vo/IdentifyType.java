/*
 * Four identification strategies as bare constants with no attached values.
 */
package com.ixmeren.emall.app.android.vo;

/**
 * 用户身份标识策略
 */
public enum IdentifyType {

	DEVICEID,
	MAC_ADDR,
	APPID,
	INSTALLTION
}
