/*
 * Four response kinds: plain string, JSON object, JSON array, JSON map.
 */
package com.ixmeren.emall.app.android.vo;

public enum ResponseType {
	STRING,JSONOBJECT,JSONARRAY,JSONMAP;
}
