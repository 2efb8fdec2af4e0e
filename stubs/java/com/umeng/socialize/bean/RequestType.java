// Stands in for Umeng social's RequestType.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
