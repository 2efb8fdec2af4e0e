/*
 * Two operating system kinds as bare constants carrying no data.
 */
package com.ixmeren.emall.app.android.vo;

public enum DeviceOSType {

	ANDROID,
	IOS
}
